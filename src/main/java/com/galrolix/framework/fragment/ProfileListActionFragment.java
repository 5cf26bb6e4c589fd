/*
 * Lists the profiles that FeedFooterActionTask returns for a key passed in the fragment bundle.
 * createFragment stores the key under "profileListKey" and loadList reads it back under the same
 * name, so the two must match.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;

import com.galrolix.framework.controller.FeedFooterActionTask;
import com.galrolix.framework.model.vo.ProfileList;

public class ProfileListActionFragment extends ProfileListFragment {

    @Override
    protected ProfileList loadList() throws Exception {
        String key = getParameter().getString("profileListKey");
        return new FeedFooterActionTask(key, getBaseActivity()).execute();
    }

    public static ProfileListActionFragment createFragment(String key) {
        ProfileListActionFragment fragment = new ProfileListActionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("profileListKey", key);
        fragment.setParameter(bundle);
        return fragment;
    }

}
