/*
 * Lists support profiles as a sliding pager with one page: a key-based profile list drawn with
 * cover cells. onCreateView selects the "CUSTOM_HOME_TITLE" navigation setup after the parent has
 * built the view.
 */
package com.galrolix.polescs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.adapter.cell.ProfileCoverCell;
import com.galrolix.framework.component.ProfileListViewKey;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.polescs.main.PSCSApp;
import com.galrolix.polescs.utils.PSCSResources;

import java.util.ArrayList;
import java.util.List;

public class SupportsFragment extends SlidePagerFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        getBaseActivity().setTypeNavigationConfiguration("CUSTOM_HOME_TITLE");


        return view;
    }

    @Override
    protected List<PageElement> getPageElements() {

        // The list is loaded by the PROFILE_LIST_LINKS key, and each entry is drawn with
        // ProfileCoverCell rather than the default cell.
        ProfileListViewKey supports = new ProfileListViewKey(PSCSApp.PROFILE_LIST_LINKS, this);
        supports.setProfileBaseCell(ProfileCoverCell.class);

        List<PageElement> elements = new ArrayList<>();

        // The page label and getTitle both use SUPPORTS, so the tab and the screen title match.
        elements.add(new PageElement(PSCSResources.StringResources.SUPPORTS, "Supports", supports));

        return elements;
    }

    @Override
    public String getTitle() {
        return PSCSResources.StringResources.SUPPORTS;
    }
}
