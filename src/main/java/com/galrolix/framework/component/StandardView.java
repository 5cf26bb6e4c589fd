/*
 * Presents one profile as a scrollable list whose headers are built in two passes: initInfoHeaders
 * creates the info view, album slider and a quick-access bar with four styled actions, and
 * bindInfoHeaders later fills them from the loaded profile. Headers are registered through
 * addScrollableHeader in a fixed order: cover header, then the quick-access bar when the profile
 * has any contact detail, then the info view, then a post header when the profile type enables
 * feeds. bindBlocs fills the info view with two sections of rows and skips empty fields.
 * shareOffer and getContractString read the same profile to build a text share and to look up a
 * contract name.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.galrolix.framework.ActionHeader.AlbumSliderHeader;
import com.galrolix.framework.ActionHeader.ProfileHeaderCover;
import com.galrolix.framework.R;
import com.galrolix.framework.component.quickaccess.QuickAccessBar;
import com.galrolix.framework.component.quickaccess.QuickItemAccessCall;
import com.galrolix.framework.component.quickaccess.QuickItemAccessLocation;
import com.galrolix.framework.component.quickaccess.QuickItemAccessMail;
import com.galrolix.framework.component.quickaccess.QuickItemAccessWebLink;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * The profile presentation controller class.
 */
public class StandardView extends FeedProfileListView {

    /**
     * Guards bind() so that the parent binding and the footer hiding run only once per instance,
     * however often bind() is called.
     */
    private boolean binded = false;
    protected QuickAccessBar quickAccessBar;

    public StandardView(SlidePagerFragment fragment, Long profileId) {
        super(fragment, profileId);
    }

    /**
     * Hides the footer right after super.bind(), so the parent must have created footer by then;
     * any later call returns at once.
     */
    @Override
    public void bind() {
        if (binded) return;
        super.bind();
        footer.setVisibility(View.GONE);
        binded = true;
    }

    /**
     * Creates the header views before any profile data is used, and styles the quick-access bar
     * and adds its items here, so bindQuickAccessBar only has to attach and bind it. The
     * profileHeader stored here is replaced when bindProfileHeader runs.
     */
    @Override
    protected void initInfoHeaders() {
        profileHeader = getProfileHeader();
        profileInfoView = new ProfileInfoView(getActivity(), fragment.getImageModel());
        albumSliderHeader = new AlbumSliderHeader(getActivity());
        quickAccessBar = new QuickAccessBar(Util.getCurrentBaseActivity());
        initQuickAccessBar();

    }

    @Override
    protected void bindInfoHeaders() {
        bindProfileHeader();
        bindProfileInfoView();
        // Only the post header depends on the profile type and on profile being non-null.
        // bindProfileInfoView above already reads profile without a check, so profile must be
        // loaded before this method runs.
        if (profile != null && Util.getProfileTypeConfiguration(profile.getType()).isFeedsEnabled()) {
            // Reflection errors from bindPostHeader are printed and swallowed, so a failure leaves
            // the list without a post header while the other headers stay bound.
            try {
                bindPostHeader();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

     }

    /**
     * Binds the info view, registers the quick-access bar ahead of it, registers the info view
     * itself, and then adds the blocs into the view that is already registered.
     */
    @Override
    protected void bindProfileInfoView() {
        profileInfoView.bind(fragment);
        profileInfoView.bindProperty(profile);
        bindQuickAccessBar();
        addScrollableHeader(profileInfoView);
        bindBlocs();

    }

    /**
     * Items are added in the order call, location, mail, web link. The call and mail items use a
     * light gray background with the second main color for their content, and the location and
     * web-link items use the main color with a highlighted variant.
     */
    protected void initQuickAccessBar() {
        quickAccessBar.setHeight(Resources.NumberResources.QUICK_ACCESS_USER_HEIGHT);
        quickAccessBar.setBackgroundColor(Resources.ColorResources.QUICK_ACCESS_BAR_BACKGROUND_COLOR);
        quickAccessBar.setBorder(false, false, false, true);
        QuickItemAccessCall quickItemAccessCall = new QuickItemAccessCall(Util.getCurrentBaseActivity());
        quickItemAccessCall.setBackgroundColors(Resources.ColorResources.GRAY_LIGHT, Resources.ColorResources.GRAY_LIGHT);
        quickItemAccessCall.setContentColors(Resources.ColorResources.MAIN_COLOR_SECOND, Resources.ColorResources.MAIN_COLOR_SECOND);
        quickAccessBar.addQuickItemAccess(quickItemAccessCall);
        QuickItemAccessLocation quickItemAccessLocation = new QuickItemAccessLocation(Util.getCurrentBaseActivity());
        quickItemAccessLocation.setBackgroundColors(Resources.ColorResources.MAIN_COLOR, Resources.ColorResources.MAIN_COLOR_HIGHLIGHTED);
        quickItemAccessLocation.setContentColors(Resources.ColorResources.GRAY_LIGHT, Resources.ColorResources.GRAY_LIGHT);
        quickAccessBar.addQuickItemAccess(quickItemAccessLocation);
        QuickItemAccessMail quickItemAccessMail = new QuickItemAccessMail(Util.getCurrentBaseActivity());
        quickItemAccessMail.setBackgroundColors(Resources.ColorResources.GRAY_LIGHT, Resources.ColorResources.GRAY_LIGHT);
        quickItemAccessMail.setContentColors(Resources.ColorResources.MAIN_COLOR_SECOND, Resources.ColorResources.MAIN_COLOR_SECOND);
        quickAccessBar.addQuickItemAccess(quickItemAccessMail);
        QuickItemAccessWebLink quickItemAccessWebLink = new QuickItemAccessWebLink(Util.getCurrentBaseActivity());
        quickItemAccessWebLink.setBackgroundColors(Resources.ColorResources.MAIN_COLOR, Resources.ColorResources.MAIN_COLOR_HIGHLIGHTED);
        quickItemAccessWebLink.setContentColors(Resources.ColorResources.GRAY_LIGHT, Resources.ColorResources.GRAY_LIGHT);
        quickAccessBar.addQuickItemAccess(quickItemAccessWebLink);
    }

    protected void bindQuickAccessBar() {
        // The bar is registered and bound only when the profile has at least one of email, phone
        // or address. Example: a profile with only a website gets no bar.
        if (profile.hasEmail() || profile.hasPhone() || profile.hasAddress()) {
            addScrollableHeader(quickAccessBar);
            quickAccessBar.bind(profile);
        }
    }

    @Override
    protected void bindBlocs() {
        // The first section has an empty title and holds the date row and, when a location is set,
        // the location content.
        profileInfoView.addBlocInProfile("", true);
        profileInfoView.addBlocDate();
        if (profile.getLocation() != null) {
            profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.LOCATION, profile.getLocation().getContent(true));
        }

        // The second section lists the fields in this fixed order, and each is skipped when null
        // or empty. Phone, phone2 and fax all use the PHONE type, and website and blog both use
        // WEBSITE.
        profileInfoView.addBlocInProfile(Resources.StringResources.PROFILE_INFORMATION, true);
        if (!TextUtils.isEmpty(profile.getParentName())) profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE,  profile.getParentName());
        // getDateString takes its start-date branch here, because the start date was just checked
        // to be non-null.
        if (profile.getStartDate() != null)  profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, getDateString());
        if (!TextUtils.isEmpty(profile.getParent2Name())) profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE,  profile.getParent2Name());
        if (!TextUtils.isEmpty(profile.getDescription())) profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE,  profile.getDescription());
        if (!TextUtils.isEmpty(profile.getDescription2())) profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription2());
        if (!TextUtils.isEmpty(profile.getPhone())) profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.PHONE, profile.getPhone());
        if (!TextUtils.isEmpty(profile.getLocationProfileName())) profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.LOCATION, profile.getLocationProfileName() );
        if (!TextUtils.isEmpty(profile.getPhone2())) profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.PHONE, profile.getPhone2() );
        if (!TextUtils.isEmpty(profile.getFax())) profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.PHONE, profile.getFax());
        if (!TextUtils.isEmpty(profile.getEmail())) profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL, profile.getEmail());
        if (!TextUtils.isEmpty(profile.getWebsite())) profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getWebsite());
        if (!TextUtils.isEmpty(profile.getBlog())) profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getBlog());
    }

    private void bindPostHeader() throws Exception {
        // The header is built through its Context constructor by reflection, so any failure to
        // construct it reaches bindInfoHeaders as an exception.
        HeaderStatusView headerView = HeaderStatusView.class.getDeclaredConstructor(Context.class).newInstance(getActivity());
        headerView.setProfile(profile);
        // AbsListView.LayoutParams are used because the header is placed in a list; it spans the
        // full width and wraps its height.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        addScrollableHeader(headerView);
    }
    /**
     * Empty override: this view applies no margin.
     */
    @Override
    protected void applyMargin() {
    }

    /**
     * Empty override: no bottom progress bar is shown, whatever the flag.
     */
    @Override
    protected void displayBottomProgressBar(boolean b) {
    }
    @Override
    public int getLayoutId() {
        return R.layout.feeds_profile_without_margin;
    }
    @Override
    protected void bindProfileHeader() {
        // A new cover header is built on every call and replaces the one stored by
        // initInfoHeaders.
        profileHeader = new ProfileHeaderCover(Util.getCurrentBaseActivity());
        profileHeader.bind(fragment);
        profileHeader.bindProperties(profile, null, false, fragment.getImageModel());
        addScrollableHeader((View) profileHeader);
    }

    /**
     * Returns the display name of the first subscribed profile whose type is exactly CONTRACT. It
     * returns an empty string when none matches or the list is empty. Example: subscriptions of
     * type GROUP and then CONTRACT named Plan A yield Plan A.
     */
    protected String getContractString() {
        for (ProfileSummary profileSummary : profile.getPublicSubscribedProfiles()) {
            if ("CONTRACT".equals(profileSummary.getType())) {
                return profileSummary.getDisplayName();
            }
        }
        return "";
    }

    protected void shareOffer() {
        // Sharing happens only when a website exists, so the shared text always contains at least
        // that field.
        if (!TextUtils.isEmpty(profile.getWebsite())) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Each non-empty field is appended and followed by the separator space, tab, newline,
            // space, including after the last field. Example: display name Cafe and website w give
            // "Cafe \t\n w \t\n ".
            String content = "";
            if (!TextUtils.isEmpty(profile.getDisplayName())) {
                content += profile.getDisplayName();
                content += " \t\n ";
            }
            if (!TextUtils.isEmpty(profile.getParentName())) {
                content += profile.getParentName();
                content += " \t\n ";
            }
            if (!TextUtils.isEmpty(profile.getParent2Name())) {
                content += profile.getParent2Name();
                content += " \t\n ";
            }
            if (!TextUtils.isEmpty(profile.getDescription())) {
                content += profile.getDescription();
                content += " \t\n ";
            }
            if (!TextUtils.isEmpty(profile.getDescription2())) {
                content += profile.getDescription2();
                content += " \t\n ";
            }
            if (!TextUtils.isEmpty(profile.getPhone())) {
                content += profile.getPhone();
                content += " \t\n ";
            }
            if (!TextUtils.isEmpty(profile.getPhone2())) {
                content += profile.getPhone2();
                content += " \t\n ";
            }
            if (!TextUtils.isEmpty(profile.getFax())) {
                content += profile.getFax();
                content += " \t\n ";
            }
            if (!TextUtils.isEmpty(profile.getEmail())) {
                content += profile.getEmail();
                content += " \t\n ";
            }
            if (!TextUtils.isEmpty(profile.getWebsite())) {
                content += profile.getWebsite();
                content += " \t\n ";
            }
            if (!TextUtils.isEmpty(profile.getBlog())) {
                content += profile.getBlog();
                content += " \t\n ";
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            // Starts the send intent directly, without wrapping it in a chooser.
            getActivity().startActivity(sendIntent);
        }
    }
    @Override
    protected String getDateString() {
        // Prefers the start/end range, formatted with the full-day flag. Without a start date it
        // falls back to the profile name, and it returns null when both are missing.
        if (profile.getStartDate() != null) {
            return DateModel.getEventStringProgrammation(profile.getStartDate(), profile.getEndDate(), profile.getFullDay());

        } else if (profile.getProfileName() != null) {
            return profile.getProfileName();
        } else {
            return null;
        }
    }
}
