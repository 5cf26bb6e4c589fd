/*
 * Shows an event profile as a feed with four headers in this order: cover, subscription, profile
 * info, subscribers. initInfoHeaders creates the two subscription headers on top of the base ones,
 * and bindInfoHeaders binds and adds them around the base profile header and info view. bindBlocs
 * fills the info view with two untitled blocs and then calls checkOldBlocEmpty.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.ActionHeader.ProfileHeaderCover;
import com.galrolix.framework.ActionHeader.SubscribersHeader;
import com.galrolix.framework.ActionHeader.SubscriptionHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.utils.Resources;

public class FeedEventListView extends FeedProfileListView {

    protected SubscribersHeader subscribersHeader;
    protected SubscriptionHeader subscriptionHeader;

    public FeedEventListView(final SlidePagerFragment fragment, Long profileId) {
        super(fragment, profileId);
    }

    public FeedEventListView(final SlidePagerFragment fragment, String profileKey) {
        super(fragment, profileKey);
    }

    @Override
    public int getLayoutId() {
        return R.layout.feeds_event;
    }

    @Override
    protected IProfileHeader getProfileHeader() {
        return new ProfileHeaderCover(getActivity());
    }

    @Override
    protected void initInfoHeaders() {
        super.initInfoHeaders();
        subscribersHeader = new SubscribersHeader(getActivity());
        subscriptionHeader = new SubscriptionHeader(getActivity());
    }

    @Override
    protected void bindInfoHeaders() {
        // The call order decides the on-screen order, because each bind step appends its view to
        // the scrollable headers.
        bindProfileHeader();
        bindSubscriptionHeader();
        bindProfileInfoView();
        bindSubscribersHeader();
    }

    protected void bindSubscriptionHeader() {
        subscriptionHeader.bind(fragment);
        subscriptionHeader.bindProperties(profile);
        addScrollableHeader(subscriptionHeader);
    }

    protected void bindSubscribersHeader() {
        subscribersHeader.bind(fragment);
        subscribersHeader.bindProperties(profile);
        addScrollableHeader(subscribersHeader);
    }

    @Override
    protected void bindBlocs() {
        // The first bloc has an empty title and holds the map, the event date, description, email,
        // website and phone rows, in that order.
        profileInfoView.addBlocInProfile("", true);
        profileInfoView.addBlocGoogleMap(profile);
        profileInfoView.addBlocDate();
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL, profile.getEmail());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getWebsite());
        addBlocPhone();

        // The second untitled bloc receives a separator and the related profiles only when
        // sectionProfiles is non-null and non-empty.
        profileInfoView.addBlocInProfile("", true);
        if (sectionProfiles != null && !sectionProfiles.isEmpty()){
            profileInfoView.addSeparator();
            profileInfoView.addOtherProfile(sectionProfiles);
        }
        profileInfoView.checkOldBlocEmpty();
    }

    /**
     * The phone row is its own method, so a subclass that overrides it changes only this row.
     */
    protected void addBlocPhone() {
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.PHONE, profile.getPhone());
    }

    @Override
    protected int getMarginToApply(){
        // The cast to int drops any fractional part of the dimension value; that value is what
        // FeedContentListView.applyMargin would apply to every side of each header.
        return (int) Resources.DimenResources.FEED_EVENT_MARGINED;
    }
}
