/*
 * Composer opened when another app shares text. init copies the shared text into the fragment's
 * parameters before the parent init reads them. createFragment builds those parameters: an
 * optional profile id, image and link attachments allowed, and the discussion post type.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.galrolix.framework.main.GalrolixApp;

/**
 * The post composer ShareIntoAppActivity shows: the text (or link) another app shares with it
 * (ACTION_SEND) fills the composer, to be posted as a discussion.
 */
public class SharePostFragment extends SendPostFragment {

    @Override
    public void init() {
        // The shared text comes with the hosting activity's intent; it joins the parameters before
        // SendPostFragment reads them.
        Intent intent = getActivity().getIntent();
        // The copy happens only while isLoaded is false, and only for ACTION_SEND with a text
        // extra; any other intent leaves the parameters as createFragment set them.
        if (!isLoaded && Intent.ACTION_SEND.equals(intent.getAction()) && intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
            // getParameter returns the bundle set by createFragment, so the fragment must be built
            // through that method for this line to work.
            getParameter().putString(EXTRA_TEXT, intent.getStringExtra(Intent.EXTRA_TEXT));
        }
        super.init();
    }

    /**
     * A null profile id posts as the logged-in profile.
     */
    public static SharePostFragment createFragment(Long profileId) {
        SharePostFragment fragment = new SharePostFragment();
        Bundle bundle = new Bundle();
        if (profileId != null) {
            bundle.putLong(EXTRA_PROFILEID, profileId);
        }
        // Both attachment kinds are enabled for a shared post.
        bundle.putBoolean(EXTRA_ATTACHMENT_IMAGE, true);
        bundle.putBoolean(EXTRA_ATTACHMENT_LINK, true);
        bundle.putString(POST_TYPE_KEY, GalrolixApp.POST_TYPE_DISCUSSION);
        fragment.setParameter(bundle);
        return fragment;
    }
}
