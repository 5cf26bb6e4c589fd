/*
 * An album profile page built on the place feed list. It adds an optional title header, the album
 * cover header and a profile info view as scrollable headers. It then fills the info view with
 * description blocs and, when present, a section of related profiles. After the parent binds,
 * every scrollable header gets the margin from getMarginToApply, which returns 0 here.
 */
package com.galrolix.framework.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.ActionHeader.AlbumHeaderCover;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.ActionHeader.ProfileFunctionsHeader;
import com.galrolix.framework.ActionHeader.ProfileHeaderTitle;
import com.galrolix.framework.R;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.utils.Resources;

public class FeedAlbumsListView extends FeedProfilePlaceListView {

    protected ProfileFunctionsHeader profileFunctionsHeader;
    protected ProfileHeaderTitle profileHeaderTitle;
    protected boolean showTitleHeader;

    public FeedAlbumsListView(SlidePagerFragment fragment, String nickname) {
        // Both the nickname and the id forms show the title header unless told otherwise.
        this(fragment, nickname, true);
    }

    public FeedAlbumsListView(SlidePagerFragment fragment, String nickname, boolean showTitleHeader) {
        super(fragment, nickname);
        this.showTitleHeader = showTitleHeader;
    }

    public FeedAlbumsListView(SlidePagerFragment fragment, final Long id) {
        this(fragment, id, true);
    }

    public FeedAlbumsListView(SlidePagerFragment fragment, final Long id, boolean showTitleHeader) {
        super(fragment, id);
        this.showTitleHeader = showTitleHeader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.feeds_place;
    }

    @Override
    public void bind() {
        super.bind();
        // Runs after super.bind, so the margin reaches whatever headers scrollableHeaders holds at
        // that point.
        applyMargin(getMarginToApply());
    }

    @Override
    protected void initInfoHeaders() {
        super.initInfoHeaders();
        profileHeaderTitle = new ProfileHeaderTitle(getActivity());
        profileFunctionsHeader = new ProfileFunctionsHeader(getActivity());
    }

    @Override
    protected void bindInfoHeaders() {
        // The title header is always created in initInfoHeaders, but it is only bound and added
        // when this flag is true.
        if (showTitleHeader) {
            profileHeaderTitle.bind(fragment);
            profileHeaderTitle.bindProperties(profile, null, false, fragment.getImageModel());
            addScrollableHeader(profileHeaderTitle);
        }

        // profileHeader can be null here, in which case only the title and info view are added.
        if (profileHeader != null) {
            profileHeader.bind(fragment);
            profileHeader.bindProperties(profile, null, false, fragment.getImageModel());
            addScrollableHeader((View) profileHeader);
        }

        profileInfoView.bind(fragment);
        profileInfoView.bindProperty(profile);
        addScrollableHeader(profileInfoView);

        bindBlocs();
    }

    @Override
    protected void bindBlocs() {
        profileInfoView.addBlocInProfile(Resources.StringResources.PROFILE_INFORMATION, true);
        // Both description fields go into the single information bloc opened just above.
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription2());
        bindTracks();
    }

    protected void bindTracks() {
        // The related-profiles bloc, with its empty title and separator, is skipped entirely when
        // the list is null or empty.
        if (sectionProfiles != null && !sectionProfiles.isEmpty()) {
            profileInfoView.addBlocInProfile("", true);
            profileInfoView.addSeparator();
            profileInfoView.addOtherProfile(sectionProfiles);
        }
    }

    @Override
    protected IProfileHeader getProfileHeader() {
        return new AlbumHeaderCover(fragment.getBaseActivity());
    }

    protected void applyMargin(int margin) {
        // Only LinearLayout and RelativeLayout params get the margin, the same value on all four
        // sides; headers with other params or none are left as they are.
        for (int i = 0, count = scrollableHeaders.size(); i < count; i++) {
            View view = scrollableHeaders.get(i);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
                linearParams.setMargins(margin, margin, margin, margin);
                // Setting the params back makes the view apply the changed margins.
                view.setLayoutParams(linearParams);
            } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) layoutParams;
                linearParams.setMargins(margin, margin, margin, margin);
                view.setLayoutParams(linearParams);
            }
        }
    }

    @Override
    protected int getMarginToApply() {
        return 0;
    }
}
