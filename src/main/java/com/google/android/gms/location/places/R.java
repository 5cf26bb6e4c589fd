package com.google.android.gms.location.places;

public final class R
{
  private R() {}

  public static final class color
  {
    public static final int place_autocomplete_prediction_primary_text = 2131034435;
    public static final int place_autocomplete_prediction_primary_text_highlight = 2131034436;
    public static final int place_autocomplete_prediction_secondary_text = 2131034437;
    public static final int place_autocomplete_search_hint = 2131034438;
    public static final int place_autocomplete_search_text = 2131034439;
    public static final int place_autocomplete_separator = 2131034440;

    private color() {}
  }

  public static final class dimen
  {
    public static final int place_autocomplete_button_padding = 2131100338;
    public static final int place_autocomplete_powered_by_google_height = 2131100339;
    public static final int place_autocomplete_powered_by_google_start = 2131100340;
    public static final int place_autocomplete_prediction_height = 2131100341;
    public static final int place_autocomplete_prediction_horizontal_margin = 2131100342;
    public static final int place_autocomplete_prediction_primary_text = 2131100343;
    public static final int place_autocomplete_prediction_secondary_text = 2131100344;
    public static final int place_autocomplete_progress_horizontal_margin = 2131100345;
    public static final int place_autocomplete_progress_size = 2131100346;
    public static final int place_autocomplete_separator_start = 2131100347;

    private dimen() {}
  }

  public static final class drawable
  {
    public static final int places_ic_clear = 2131165670;
    public static final int places_ic_search = 2131165671;
    public static final int powered_by_google_dark = 2131165679;
    public static final int powered_by_google_light = 2131165680;

    private drawable() {}
  }

  public static final class id
  {
    public static final int place_autocomplete_clear_button = 2131231331;
    public static final int place_autocomplete_powered_by_google = 2131231332;
    public static final int place_autocomplete_prediction_primary_text = 2131231333;
    public static final int place_autocomplete_prediction_secondary_text = 2131231334;
    public static final int place_autocomplete_progress = 2131231335;
    public static final int place_autocomplete_search_button = 2131231336;
    public static final int place_autocomplete_search_input = 2131231337;
    public static final int place_autocomplete_separator = 2131231338;

    private id() {}
  }

  public static final class layout
  {
    public static final int place_autocomplete_fragment = 2131362004;
    public static final int place_autocomplete_item_powered_by_google = 2131362005;
    public static final int place_autocomplete_item_prediction = 2131362006;
    public static final int place_autocomplete_progress = 2131362007;

    private layout() {}
  }

  public static final class string
  {
    public static final int place_autocomplete_clear_button = 2131559201;
    public static final int place_autocomplete_search_hint = 2131559202;

    private string() {}
  }
}
