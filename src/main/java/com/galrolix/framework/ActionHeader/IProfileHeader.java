/*
 * Repeats the bind signature of IActionHeader without extending it, so code that binds headers has
 * to reach this one through its own type. All four values arrive in one bindProperties call, and
 * the flag is a boxed Boolean rather than a primitive.
 */
package com.galrolix.framework.ActionHeader;

import android.graphics.drawable.Drawable;

import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Profile;

/**
 * A profile header: bound to its fragment, then filled from a profile, an optional picto, a flag
 * whose meaning depends on the header (clickable, action header, show button) and the image model
 * that loads the profile's pictures.
 */
public interface IProfileHeader {
    void bind(BaseFragment<?> fragment);
    void bindProperties(Profile profile, Drawable drawable, Boolean flag, ImageModel imageModel);
}
