/*
 * Builds the conversation list screen as a one-page slide pager whose only page is a TalkbookView.
 * It also gives the navigation bar's right button an action that opens a profile picker for
 * starting a new conversation. Which picker opens depends on the list type read from the app
 * configuration when the fragment is constructed: either a member list or the logged-in user's
 * subscribers list. onCreateView also decides whether a back button shows. It switches the
 * navigation layout to the talkbook variant only when the configuration enables the add button.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.adapter.TalkBookAdapter;
import com.galrolix.framework.component.EndlessScrollListener;
import com.galrolix.framework.component.TalkbookView;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe gérant l'affichage de la liste des conversations.
 * 
 */
public class TalkBookFragment extends SlidePagerFragment {

    
    private List<TalkProfile>			talkProfiles;
    private TalkBookAdapter				adapter;
	private ListView					lvBook;
	private View						emptyView;
	protected EndlessScrollListener		endlessScrollListener;
	private int							pageIndex			= 0;
	private String						emptyText			= "";
	private Configuration.TalkAddListType	talkAddListType;
    
    public TalkBookFragment() {
    super();
    // Read once per instance, so a later configuration change does not alter what the right button
    // opens.
    talkAddListType = GalrolixApp.getInstance().getConfiguration().getTalkAddListType();
    }
    
    @Override
    protected List<PageElement> getPageElements() {
        List<PageElement> pages = new ArrayList<SlidePagerFragment.PageElement>();
        pages.add(new PageElement("Messages - Main screen", new TalkbookView(this)));
        return pages;    
    }


	// --------------------------------------------------------------------------------------------
	//
	// Default overriding
	//
	// --------------------------------------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		
		// The click opens a new screen in the current activity. For any list type other than the
		// two handled below, the click does nothing.
		this.rightButtonAction = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (talkAddListType) {
				case Members:
					ProfileListFromTypeFragment f = new ProfileListFromTypeFragment();
					BaseActivity.showActivity(TalkBookFragment.this.getBaseActivity(), f);
					break;
				case Friends:
					// Builds the subscribers list for the logged-in profile id, filtered on
					// SubscriptionStatus.YES. The remaining arguments are passed as they stand.
					ProfileListSubscribeFragment fl = ProfileListSubscribeFragment.createFragment(null, Long.valueOf(LoginModel.getInstance().getProfileId()), true, SubscriptionStatus.YES, "subscribers", true);
					BaseActivity.showActivity(TalkBookFragment.this.getBaseActivity(), fl);
					break;
				}
			}
		};
		
		// Back is hidden when this screen is hosted by MenuActivity and shown in any other
		// BaseActivity.
		getBaseActivity().setShowBack(!(getBaseActivity() instanceof MenuActivity));
		if(GalrolixApp.getInstance().getConfiguration().getTalkShowAddButton()){
			// Without the add-button setting, the activity keeps whatever navigation configuration
			// it already had.
			getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.TALKBOOK);
		}
		return view;
	}

    @Override
    	public String getTitle() {
    		return Resources.StringResources.MY_MESSAGES;
    	}
}
