/*
 * Top navigation bar that inflates its own layout, then sets its title, search field and up to two
 * right-hand buttons from a configuration entry looked up by a string key.
 * setNavigationConfiguration is the main entry point: it stores the key, toggles the search view,
 * overlay button and title, gives the right buttons icons and listeners through getAction, and
 * computes the middle text for setMiddleText. The stored key is read again by the disabled-search
 * touch listener and by updateMessage, so setNavigationConfiguration must run before either. Click
 * handlers act on whichever BaseActivity Util reports as current at click time.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfigurationItem;
import com.galrolix.framework.configuration.navigation.NavigationConfigurationItems;
import com.galrolix.framework.controller.ChangeZoneTask;
import com.galrolix.framework.controller.NotificationCenterTask;
import com.galrolix.framework.controller.PublishPhotoTask;
import com.galrolix.framework.controller.SettingsTask;
import com.galrolix.framework.controller.ShowTalkbookTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.MyFunctionCatalogFragment;
import com.galrolix.framework.fragment.MyFunctionsFragment;
import com.galrolix.framework.fragment.ProfileListZoneFragment;
import com.galrolix.framework.fragment.SearchProfilesFragment;
import com.galrolix.framework.fragment.TalkFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.utils.ViewTools;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class NavigationBarView extends RelativeLayout {

    private TextPictoView   leftItem;
    private TextPictoView   middleItem;
    private TextPictoView   rightItemOne;
    private TextPictoView   rightItemTwo;
    private TextView        tvBadge;
    private ProgressBar     pbLoading;

    private GalrolixSearchView searchView;
    private FrameLayout        searchViewFrameLayout;
    /**
     * Shown when the configuration disallows searching; its touch listener, when installed, opens
     * the search screen instead of letting the user type.
     */
    private Button             searchViewButton;
    private ImageView          clearSearch;
    /**
     * When true, setMiddleText only clears the picto image and leaves the text alone; the
     * TITLE_FRAGMENT and NONE branches set it to false, while ZONE keeps its current value.
     */
    private boolean hidePictoMenu = false;
    private RelativeLayout rlTop;
    /**
     * Key of the active configuration entry, stored by setNavigationConfiguration and reused by
     * the disabled-search touch listener and updateMessage to look the entry up again.
     */
    private String typeNavigationConfiguration;

    /**
     * The close-button lookup below goes through searchView, so the search view must be found
     * before it.
     */
    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated navbar layout directly to this view, so the findViewById calls
        // below resolve its children.
        LayoutInflater.from(context).inflate(R.layout.navbar, this, true);
        // Logo galrolix
        this.setMiddleItem((TextPictoView) this.findViewById(R.id.ibHeaderLogo));
        // Menu
        this.setLeftItem((TextPictoView) this.findViewById(R.id.btLeft));
        // Right button One
        this.setRightItemOne((TextPictoView) this.findViewById(R.id.btRightOne));
        // Badge
        this.setBadge((TextView)this.findViewById(R.id.tvBadge));
        // Right button Two
        this.setRightItemTwo((TextPictoView) this.findViewById(R.id.btRightTwo));
        // Progress bar
        this.setPbLoading((ProgressBar) this.findViewById(R.id.pbLoading));
        // Top container which include top navigation with search view
        this.rlTop = (RelativeLayout) this.findViewById(R.id.rlTop);
        // Wrapper container for search view
        this.searchViewFrameLayout = (FrameLayout) this.findViewById(R.id.layoutSearch);
        // This layout is the button that replace the search view when user cannot use it
        this.searchViewButton = (Button) this.findViewById(R.id.searchViewButton);
        // Search view
        this.searchView = (GalrolixSearchView) this.findViewById(R.id.searchViewNavigationBar);

        // The close button belongs to the platform SearchView, so its id is resolved by name at
        // runtime; it is kept so setNavigationConfiguration can give it the same listener as the
        // search view.
        this.clearSearch = (ImageView) this.searchView.findViewById(this.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null));

        // Set styles
        leftItem.setOnTouchListener(buttonOnTouch);
        // The left and right buttons share buttonOnTouch, which only recolors the glyph and never
        // consumes the event, so their click listeners still fire.
        rightItemOne.setOnTouchListener(buttonOnTouch);
        rightItemTwo.setOnTouchListener(buttonOnTouch);

        // The navbar draws its own border in onDraw
        this.setWillNotDraw(false);
    }

    /**
     * Delegates with null attributes, so both construction paths inflate and wire the same layout.
     */
    public NavigationBarView(Context context) {
        this(context, null);
    }

    /**
     * Configure the navigation bar item with the passed TypeNavigationConfiguration
     * @param typeNavigationConfiguration the passed type to configure with
     */
    public void setNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration typeNavigationConfiguration) {
        // Uses the enum constant's toString as the lookup key, so an enum value and its string
        // form select the same entry.
        setNavigationConfiguration(typeNavigationConfiguration.toString());
    }

    /**
     * Configure the navigation bar item with the passed String
     * @param typeNavigationConfiguration the passed key to configure with
     */
    public void setNavigationConfiguration(String typeNavigationConfiguration) {
        // Stored first, so listeners created below and later updateMessage calls read the new
        // entry's key.
        this.typeNavigationConfiguration = typeNavigationConfiguration;
        NavigationConfigurationItems navigationConfigurationItems = GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().get(typeNavigationConfiguration);
        
        // Expands the search view on every call, before deciding whether it is shown; clearFocus
        // below then drops focus from the expanded field when searching is disabled.
        this.searchView.onActionViewExpanded();
        
        if(navigationConfigurationItems != null && !navigationConfigurationItems.canUseSearchView()) {
            this.searchView.clearFocus();
        }
        
        // Add search view if necessary
        if(navigationConfigurationItems.displaySearchView()) {
            // With the search view shown, the title is hidden only when the entry asks for no
            // title; otherwise it keeps its current visibility.
            if(!navigationConfigurationItems.displayTitle())
                this.middleItem.setVisibility(View.GONE);

            this.searchViewFrameLayout.setVisibility(View.VISIBLE);
            this.searchView.setVisibility(View.VISIBLE);

            // When searching is disabled the overlay button is shown and one of two handlers is
            // installed: the configured listener on the search view and its close button, or a
            // default touch listener on the overlay button.
            if (!navigationConfigurationItems.canUseSearchView()) {
                this.searchViewButton.setVisibility(View.VISIBLE);

                if (navigationConfigurationItems.getOnClickListenerWhenSearchDisabled() != null) {
                    Log.d("NavigationBarView", " listener = confListener");
                    this.searchView.setOnClickListener(navigationConfigurationItems.getOnClickListenerWhenSearchDisabled());
                    this.clearSearch.setOnClickListener(navigationConfigurationItems.getOnClickListenerWhenSearchDisabled());

                } else {
                    // Listener when searching disabled
                    OnTouchListener searchProfileTouchListener = new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent me) {
                            // Read at touch time through the stored key, so the search type
                            // follows the most recent configuration, not the one active when the
                            // listener was created.
                            String searchProfileType = GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().get(NavigationBarView.this.typeNavigationConfiguration).getSearchProfileType();

                            // ACTION_MASK strips the pointer index bits, so only the action code
                            // is compared.
                            switch(me.getAction()&MotionEvent.ACTION_MASK) {
                                // On press, the search fragment opens only if the current
                                // fragment's class is not exactly SearchProfilesFragment; class
                                // names are compared, so a subclass counts as different. Returning
                                // false when already there leaves the event unconsumed.
                                case MotionEvent.ACTION_DOWN:
                                    // Check if the current fragment is the SearchProfilesFragment, return false if true
                                    if (!Util.getCurrentBaseActivity().getCurrentFragment().getClass().toString().equalsIgnoreCase(SearchProfilesFragment.class.toString())) {
                                        // TODO Should be done in the SearchProfilesFragment, currently this code is redundant
                                        boolean forceTalk = searchView.isForceTalk();
                                        boolean checkin = searchView.isCheckin();

                                        // Builds the search fragment with the entry's search
                                        // profile type, the app's suggestion list key and the
                                        // check-in flag read from the search view, then shows it
                                        // on the activity that is current at touch time.
                                        SearchProfilesFragment searchProfilesFragment = SearchProfilesFragment.createFragment(true, forceTalk, false, false, searchProfileType, GalrolixApp.getInstance().getConfiguration().getSearchProfileListKeySuggestions(), null, checkin);
                                        // Get the url from search view
                                        searchProfilesFragment.setShareUrl(searchView.getShareUrl());

                                        Util.getCurrentBaseActivity().showFragment(searchProfilesFragment, false, true);
                                        return true;
                                    }
                                    return false;
                            }

                            // Consume every other touch event
                            return true;
                        }
                    };
                    this.searchViewButton.setOnTouchListener(searchProfileTouchListener);
                }
            } else {
                // Searching allowed: the overlay button is hidden so touches reach the search view
                // itself.
                this.searchViewButton.setVisibility(View.GONE);
            }
        }
        else {
            // Without a search view the title is always made visible again, undoing any earlier
            // hide or hideLogo call.
            this.middleItem.setVisibility(View.VISIBLE);
            this.searchViewFrameLayout.setVisibility(View.GONE);
            this.searchView.setVisibility(View.GONE);
            this.searchViewButton.setVisibility(View.GONE);
        }

        // When the entry hides the top bar, rlTop is only set gone; the right buttons and middle
        // text keep their previous state.
        if(navigationConfigurationItems.displayNavigationBarWithSearchView()){
            this.rlTop.setVisibility(View.VISIBLE);

            ArrayList<NavigationConfigurationItem> rightItems = navigationConfigurationItems.getRightItems();
            if (rightItems != null && rightItems.size() > 0) {
                int i;
                // At most the first two right items are used; any item past index 1 is ignored.
                for (i = 0; i < rightItems.size() && i <= 1; i++) {
                    NavigationConfigurationItem item = rightItems.get(i);
                    if (i == 0) {
                        // Each used slot gets its icon key and a listener from getAction, and is
                        // made visible and enabled, undoing any earlier disabling.
                        rightItemOne.setChar(item.getIconObject().getIconKey());
                        rightItemOne.setOnClickListener(getAction(item.getAction()));
                        rightItemOne.setVisibility(View.VISIBLE);
                        rightItemOne.setEnabled(true);
                    } else {
                        rightItemTwo.setChar(item.getIconObject().getIconKey());
                        rightItemTwo.setOnClickListener(getAction(item.getAction()));
                        rightItemTwo.setVisibility(View.VISIBLE);
                        rightItemTwo.setEnabled(true);
                    }
                }
                // Hides slot two when fewer than two items were applied: with one item the loop
                // exits at i = 1, and 1 < 2 hides it; with three items it exits at i = 2 and slot
                // two keeps the second item.
                if (i < 2) {
                    // Hide the second button
                    rightItemTwo.setChar("");
                    rightItemTwo.setVisibility(View.GONE);
                    rightItemTwo.setEnabled(false);
                }
            }
            else {
                // No right items: slot one turns INVISIBLE, keeping its space in the layout, while
                // slot two turns GONE.
                rightItemOne.setChar("");
                rightItemOne.setVisibility(View.INVISIBLE);
                rightItemOne.setEnabled(false);

                rightItemTwo.setChar("");
                rightItemTwo.setVisibility(View.GONE);
                rightItemTwo.setEnabled(false);
            }
            
            // set middle text compute if need to
            String middleText = navigationConfigurationItems.getMiddleText();

            // Starts from the configured middle text and may override it: TITLE_FRAGMENT takes the
            // current fragment's title when an activity and fragment exist, ZONE takes the zone
            // profile's display name, and NONE keeps the configured text.
            switch (navigationConfigurationItems.getTypeText()) {
                case TITLE_FRAGMENT:
                    BaseActivity currentBaseActivity = Util.getCurrentBaseActivity();
                    if (currentBaseActivity!=null && currentBaseActivity.getCurrentFragment()!=null) {
                        middleText = currentBaseActivity.getCurrentFragment().getTitle();
                    }
                    hidePictoMenu = false;
                    break;
                case ZONE:
                    // With no zone id the text becomes null and setMiddleText falls back to the
                    // logo; otherwise the display name from the profile summary for that zone id
                    // is shown.
                    middleText = ((LoginModel.getInstance().getZoneId() == null) ? null : ProfileModel.getInstance().getProfileSummary(LoginModel.getInstance().getZoneId()).getDisplayName());
                    break;
                case NONE:
                    hidePictoMenu = false;
                    break;
            }

            setMiddleText(middleText);
        }
        else {
            this.rlTop.setVisibility(View.GONE);
        }
    }

    /**
     * Set the middle text of the navigation bar.<br/>
     * If the method could not display the text, it display a logo instead
     * @param text the text to set
     */
    public void setMiddleText(String text) {
        // The hidden case only clears the picto image; text, gravity and invalidation are all
        // skipped.
        if (hidePictoMenu) {
            middleItem.setPictoImageDrawable(null);
        }
        else  {
            // Non-empty text, such as a fragment title, replaces the logo; text that StringTools
            // judges empty clears the text and shows the centered header logo instead.
            if (!StringTools.stringIsEmpty(text)) {
                this.middleItem.setPictoImageDrawable(null);
                this.middleItem.setText(text);
            }
            else {
                this.middleItem.setText(null);
                this.middleItem.setGravity(Gravity.CENTER);
                this.middleItem.setPictoImageResource(R.drawable.logo_header);
            }

            // Invalidates the whole root view so the changed header is redrawn.
            getRootView().invalidate();
        }
    }

    /**
     * Define different action according to the action
     * @param action the action we want the instance
     * @return the instance of the View.OnClickListener related to the action
     */
    private View.OnClickListener getAction(NavigationConfiguration.TypeNavigationItemAction action) {
        // Maps each item action to a click listener. Most cases create a new listener, and SEARCH
        // reuses the shared searchOnClickListener. The USE_RIGHT_ACTION cases return whatever
        // BaseFragment's static listeners hold when this is called, so a later reassignment of
        // those fields does not reach a button that is already configured.
        switch (action) {
            case ADD_PICTURE:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Publishes a photo for the logged-in profile's id, run asynchronously
                        // with no listener.
                        PublishPhotoTask publishPhotoTask = new PublishPhotoTask(Util.getCurrentBaseActivity(), LoginModel.getInstance().getProfileId());
                        publishPhotoTask.executeAsync(null);
                    }
                };
            case SEARCH :
                return searchOnClickListener;
            // SHARE and VALID only log and give the button no other behavior.
            case SHARE :
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("BUTTON_ACTION", "No action setted");
                    }
                };
            case USE_RIGHT_ACTION :
                return BaseFragment.rightButtonAction;
            case SELECT_ZONE :
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Zone switching follows the configured style: a popup list of zone
                        // profiles, or a zone selection screen opened in a new activity.
                        switch (GalrolixApp.getInstance().getConfiguration().getZoneConfiguration().getNavActionStyle()) {
                            case PopupList:
                                // The zone profiles are fetched from ProfileListModel by the
                                // PROFILE_LIST_ZONES key.
                                final ProfileList profiles = ProfileListModel.getInstance().getListFromKey(GalrolixApp.PROFILE_LIST_ZONES);
                                final ProfileListDialog dialog = ProfileListDialog.newInstance(Util.getCurrentBaseActivity(), profiles, Resources.StringResources.CHANGE_ZONE, new ImageModel(Util.getCurrentBaseActivity()));

                                dialog.show(Util.getCurrentBaseActivity().getSupportFragmentManager(), "DIALOG_ZONE_SELECTION");
                                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long item_id) {
                                        // The adapter item is cast to ProfileListItem, so each
                                        // element of the zone list must be of that type.
                                        IProfileListElement item = dialog.getAdapter().getItem(position);
                                        ProfileListItem profileListItem = (ProfileListItem) item;

                                        // Picking the zone that is already active skips the task;
                                        // any other zone runs ChangeZoneTask with a visible,
                                        // non-cancelable progress indicator.
                                        if (!LoginModel.getInstance().getZoneId().equals(profileListItem.getProfileId())) {
                                            ChangeZoneTask changeZoneTask = new ChangeZoneTask(Util.getCurrentBaseActivity(), profileListItem.getProfileId());
                                            changeZoneTask.setProgressVisible(true);
                                            changeZoneTask.setProgressCancelable(false);

                                            changeZoneTask.executeAsync(new Task.ITaskListener<Void>() {

                                                @Override
                                                public void onStart() {}

                                                @Override
                                                public void onSuccess(Void result) {
                                                    // After a successful switch only a MenuActivity
                                                    // refreshes its fragment; other activities, errors
                                                    // and cancellation get no follow-up.
                                                    if (Util.getCurrentBaseActivity() instanceof MenuActivity) {
                                                        ((MenuActivity)Util.getCurrentBaseActivity()).refreshFragment();
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {}

                                                @Override
                                                public void onError(Exception ex) {}
                                            });
                                        }
                                        // Dismissed for every selection, whether or not the zone
                                        // changed.
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            case NewActivity:
                                Class zoneSelectionClass = GalrolixApp.getInstance().getConfiguration().getZoneConfiguration().getZoneSelectionFragment();
                                Class profileListZoneFragmentClass = ProfileListZoneFragment.class;
                                // A configured class that is ProfileListZoneFragment or a subclass
                                // is built through its no-argument constructor, and failures are
                                // only printed. Any other class is ignored in favor of a default
                                // ProfileListZoneFragment built for the current zone id.
                                if (profileListZoneFragmentClass.isAssignableFrom(zoneSelectionClass)){
                                    ProfileListZoneFragment profileListZoneFragment = null;
                                    try {
                                        profileListZoneFragment = (ProfileListZoneFragment) zoneSelectionClass.newInstance();
                                        BaseActivity.showActivity(Util.getCurrentBaseActivity(), profileListZoneFragment);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ProfileListZoneFragment profileListZoneFragment = ProfileListZoneFragment.createFragment(true, LoginModel.getInstance().getZoneId(), true);
                                    BaseActivity.showActivity(Util.getCurrentBaseActivity(), profileListZoneFragment);
                                }

                                break;

                        }

                    }
                };
            case ADD_FUNCTION:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyFunctionCatalogFragment catalogFragment = new MyFunctionCatalogFragment();
                        // Opens the function catalog in a new activity and waits for a result
                        // under MyFunctionsFragment's RESULT_AddApps code.
                        BaseActivity.showActivityForResult(Util.getCurrentBaseActivity(), catalogFragment, MyFunctionsFragment.RESULT_AddApps);
                    }
                };
            case VALID:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("BUTTON_ACTION", "No action setted");
                    }
                };
            case USE_RIGHT_ACTION_TWO:
                return BaseFragment.rightButtonActionTwo;
            case SHOW_TALKBOOK:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Launch the talkbook!
                        ShowTalkbookTask talkbookTask = new ShowTalkbookTask(Util.getCurrentBaseActivity());
                        talkbookTask.executeAsync(null);
                    }
                };
            case MESSAGE_SETTINGS:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the configured SettingsTask class reflectively through its
                        // (BaseActivity, ProfileSummary) constructor, passing the profile of the
                        // current fragment, which the cast requires to be a TalkFragment; the
                        // caught reflection failures are printed and no task runs.
                        try {
                            // Launch the settings!

                            // We need to get the source user

                            SettingsTask settingsTask = (SettingsTask) GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getSettingsTask()
                                    .getDeclaredConstructor(BaseActivity.class, ProfileSummary.class)
                                    .newInstance(Util.getCurrentBaseActivity(), ((TalkFragment) Util.getCurrentBaseActivity().getCurrentFragment()).profile);
                            settingsTask.executeAsync(null);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                    }
                };
            case NOTIFICATION_CENTER:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Same reflective pattern with a single BaseActivity constructor
                            // argument, using the configured notification center task class.
                            NotificationCenterTask notificationCenterTask = (NotificationCenterTask) GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getNotificationCenterTask()
                                    .getDeclaredConstructor(BaseActivity.class)
                                    .newInstance(Util.getCurrentBaseActivity());
                            notificationCenterTask.executeAsync(null);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                    }
                };
            // Any action without its own case gets a listener that only logs.
            default :
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("DEFAULT_BUTTON_ACTION", "No action setted");
                    }
                };
        }
    }

    /**
     * Shared by every SEARCH button. Unlike the disabled-search touch listener, it passes no
     * search profile type and no check-in flag, and it does nothing when the current fragment's
     * class is exactly SearchProfilesFragment.
     */
    private final OnClickListener searchOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View v) {
            if (!Util.getCurrentBaseActivity().getCurrentFragment().getClass().toString().equalsIgnoreCase(SearchProfilesFragment.class.toString())) {
                // TODO Should be done in the SearchProfilesFragment, currently this code is redundant
                SearchProfilesFragment searchProfilesFragment = SearchProfilesFragment.createFragment(true, searchView.isForceTalk(), false, false, null, GalrolixApp.getInstance().getConfiguration().getSearchProfileListKeySuggestions());
                // Get the url from search view
                searchProfilesFragment.setShareUrl(searchView.getShareUrl());

                Util.getCurrentBaseActivity().showFragment(searchProfilesFragment, false, true);
            }
        }
    };

    /**
     * Highlights the glyph color on press and restores it on release or cancel; returning false
     * lets the view's own click handling run.
     */
    private OnTouchListener buttonOnTouch = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ((TextPictoView)view).setPictoTextColor(Resources.ColorResources.NAVBAR_BUTTON_HIGHLIGHTED);
            } else if(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                ((TextPictoView)view).setPictoTextColor(Resources.ColorResources.NAVBAR_BUTTON);
            }

            return false;
        }
    };

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        // The cast requires the parent to give this view RelativeLayout layout parameters.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.getLayoutParams();

        // The first three flags are whether the left, right and top margins are non-zero, and the
        // fourth is always true; for example, margins of 0, 8 and 0 set only the second flag plus
        // the fixed fourth.
        ViewTools.drawingWithBorder(layoutParams.leftMargin!=0, layoutParams.rightMargin!=0, layoutParams.topMargin!=0, true, c, Resources.NumberResources.NAVIGATION_BAR_BORDER_SIZE, Resources.ColorResources.BORDER_COLOR);
    }

    public GalrolixSearchView getSearchView() {
        return searchView;
    }

    public ImageView getClearSearch() {
        return clearSearch;
    }

    public TextPictoView getMiddleItem() {
        return middleItem;
    }

    public void setMiddleItem(TextPictoView middleItem) {
        this.middleItem = middleItem;
    }

    public TextPictoView getLeftItem() {
        return leftItem;
    }

    public void setLeftItem(TextPictoView leftItem) {
        this.leftItem = leftItem;
    }

    public TextPictoView getRightItemOne() {
        return rightItemOne;
    }

    public void setRightItemOne(TextPictoView rightItem) {
        this.rightItemOne = rightItem;
    }

    public TextPictoView getRightItemTwo() {
        return rightItemTwo;
    }

    public void setRightItemTwo(TextPictoView rightItem) {
        this.rightItemTwo = rightItem;
    }

    public TextView getBadge() {
        return tvBadge;
    }

    public void setBadge(TextView tvBadge) {
        this.tvBadge = tvBadge;
    }

    public ProgressBar getPbLoading() {
        return pbLoading;
    }

    public void setPbLoading(ProgressBar pbLoading) {
        this.pbLoading = pbLoading;
    }

    /**
     * Shows the message in the badge only when it is non-blank after trimming and the active entry
     * has at least one right item of type MESSAGE, counting items past the two displayed slots.
     * For example, "3" with a MESSAGE item shows "3", while "  " or an entry without MESSAGE items
     * clears and hides the badge.
     */
    public void updateMessage(String message) {

        boolean noMessageItem = true;
        // Looked up with the key stored by the last setNavigationConfiguration call.
        NavigationConfigurationItems navigationConfigurationItems = GalrolixApp.getInstance().getConfiguration().getNavigationConfiguration().getHashMap_navigationConfigurationItems().get(typeNavigationConfiguration);

        for(NavigationConfigurationItem navItem : navigationConfigurationItems.getRightItems())
            if(navItem.getType() == NavigationConfiguration.TypeNavigationItemType.MESSAGE)
                noMessageItem = false;

        if (message == null || TextUtils.isEmpty(message.trim()) || navigationConfigurationItems.getRightItems().isEmpty() || noMessageItem) {
            tvBadge.setVisibility(View.GONE);
            tvBadge.setText("");
        }
        else {
            tvBadge.setVisibility(View.VISIBLE);
            tvBadge.setText(message);
        }
    }

    /**
     * A later setNavigationConfiguration whose entry has no search view makes the title visible
     * again.
     */
    public void hideLogo() {
        middleItem.setVisibility(View.GONE);
    }
}
