// Stand-in for the old Places SDK's PlaceAutocomplete (com.google.android.gms.location.places.ui.PlaceAutocomplete),
// which no reachable registry serves. The intent it builds names the Play services autocomplete screen, which is not
// here; a result intent carries the picked place as the extras "name", "latitude" and "longitude", and an error as
// the Status extra "status".
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    public static Place getPlace(Context context, Intent intent) {
        final String name = intent.getStringExtra("name");
        final LatLng latLng = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
        return new Place() {
            @Override
            public CharSequence getName() { return name; }

            @Override
            public LatLng getLatLng() { return latLng; }
        };
    }

    public static Status getStatus(Context context, Intent intent) {
        Status status = intent.getParcelableExtra("status");
        return status != null ? status : new Status(CommonStatusCodes.ERROR);
    }

    public static class IntentBuilder {
        private final Intent intent = new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");

        public IntentBuilder(int mode) {
            intent.setPackage("com.google.android.gms");
            intent.putExtra("mode", mode);
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            intent.putExtra("filter", filter.typeFilter);
            return this;
        }

        /**
         * The activity is ignored and no exception is declared, while the Places SDK's build
         * throws when Play services is missing or needs repair.
         */
        public Intent build(Activity activity) {
            return new Intent(intent);
        }
    }
}
