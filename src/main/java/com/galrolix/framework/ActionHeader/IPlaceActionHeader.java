/*
 * Shares the bind signature of IActionHeader without extending it, and adds bindProperties, which
 * takes the Profile that supplies the header's content.
 */
package com.galrolix.framework.ActionHeader;

import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.vo.Profile;

/**
 * The action header of a place screen: bound to its fragment, then filled from the place's profile.
 */
public interface IPlaceActionHeader {
    void bind(BaseFragment<?> fragment);
    void bindProperties(Profile profile);
}
