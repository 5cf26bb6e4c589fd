/*
 * Place profile feed that differs from the base only by supplying a ProfileHeaderCover. That cover
 * is created at init, is bound first among the headers, and is skipped by applyMargin.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.ActionHeader.ProfileHeaderCover;
import com.galrolix.framework.fragment.SlidePagerFragment;

public class FeedProfilePlaceListView extends FeedProfileListView {

    public FeedProfilePlaceListView(final SlidePagerFragment fragment, final String key) {
        super(fragment, key);
    }

    public FeedProfilePlaceListView(final SlidePagerFragment fragment, final Long id) {
        super(fragment, id);
    }

    @Override
    protected IProfileHeader getProfileHeader() {
        return new ProfileHeaderCover(fragment.getBaseActivity());
    }
}
