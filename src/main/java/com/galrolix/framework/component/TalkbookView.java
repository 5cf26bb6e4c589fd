/*
 * Shows the talk book, a paged list of talk profiles, and keeps it current from incoming XMPP
 * messages. init wires up the list, its loading footer and scroll-driven paging, and registers the
 * view for XMPP events. onResume fills the list from TalkModel's book while none is held, and bind
 * attaches the adapter and the new-message button. addData fetches the next page asynchronously
 * and merges profiles by id, while loading and the inherited currentTaskInProgress keep a single
 * request in flight. saveState and restoreState carry the scroll position across rebuilds.
 */
package com.galrolix.framework.component;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.TalkBookAdapter;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.controller.GetMessagesProfilesTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.ProfileListFromTypeFragment;
import com.galrolix.framework.fragment.ProfileListSubscribeFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.listener.IUIXmppListener;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.List;

public class TalkbookView extends SlidePageView implements IUIXmppListener {
	
	private View emptyView;
	private String emptyText = "";
	
	private GalrolixListView lvBook;
	private List<TalkProfile> talkProfiles;
	/**
	 * Static, so all instances share one value and each init overwrites it with the configured
	 * type; the button handler set in bind reads it.
	 */
	private static Configuration.TalkAddListType talkAddListType;
	private TalkBookAdapter adapter;
	protected Button btNewMessage;
	
	
	protected Integer lastPositionListView;
	protected Integer lastPositionListViewOffset;
	
	
	/**
	 * Page number passed to GetMessagesProfilesTask; addData advances it only after a page returns
	 * at least one profile.
	 */
	private int page=0;
	/**
	 * True while an addData request runs, so the scroll listener does not start another one.
	 */
	protected boolean loading = false;
	protected View footer;
	
	public int getLayoutId() {
		return R.layout.talk_book;
	}
	
	@Override
	public void init() {
		lvBook = ((GalrolixListView) getView().findViewById(android.R.id.list));
		btNewMessage = ((Button) getView().findViewById(R.id.bt_new_message));

		lvBook.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// load the next page once the footer is reached
				if(!loading && talkProfiles!=null && lvBook.getFooterViewsCount() != 0 && firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0){
						// Paging runs only while the footer is attached, and addData also returns
						// early while a task is pending, so repeated scroll callbacks start at
						// most one request.
						addData();
				}
			}

		});
		

		
		// Inflated with the list as parent for layout params but not attached;
		// displayBottomProgressBar adds and removes it.
		footer = getActivity().getLayoutInflater().inflate(R.layout.loading_footer, lvBook, false);
		
		initExtras();
		
		emptyText = Resources.StringResources.TALK_LIST_EMPTY;
		
		// Registration lets onReceiveMessage push new messages into the adapter.
		GalrolixApp.getInstance().addXmppListener(this);
		
		talkAddListType = GalrolixApp.getInstance().getConfiguration().getTalkAddListType();
		
		// The footer is shown from the start so that scrolling to the end can trigger the first
		// addData.
		displayBottomProgressBar(true);
	}
	
	@Override
	public void load() throws Exception {
		// While page is 0 nothing is fetched and talkProfiles keeps what onResume or addData set;
		// a fetch here replaces the whole list rather than merging.
		if(page != 0){
			GetMessagesProfilesTask task = new GetMessagesProfilesTask(page, getActivity());
			talkProfiles = task.executeTask();
			page++;
		}
	}
	
	@Override
	public void bind() {
		fragment.hidePageMessage(this);
		
		btNewMessage.setVisibility(View.VISIBLE);
		
		btNewMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Friends opens the logged-in profile's subscriber list and Members opens a
				// ProfileListFromTypeFragment; any other value does nothing.
				switch (talkAddListType) {
				case Friends:
					ProfileListSubscribeFragment subscribeFragment = ProfileListSubscribeFragment.createFragment(null,
							Long.valueOf(LoginModel.getInstance().getProfileId()), true, SubscriptionStatus.YES, "subscribers", true);
					subscribeFragment.setEmptyText(Resources.StringResources.TALK_FRIENDS_EMPTY);
					Util.getCurrentBaseActivity();
					BaseActivity.showActivity(Util.getCurrentBaseActivity(), subscribeFragment);
					break;
				case Members:
					ProfileListFromTypeFragment fromTypeFragment = new ProfileListFromTypeFragment();
					Util.getCurrentBaseActivity();
					BaseActivity.showActivity(getActivity(), fromTypeFragment);
					break;
				}
				
			}
		});
		
		// Reuses an adapter made here or in onResume, swapping its items instead of rebuilding it.
		if(adapter == null){
			adapter = new TalkBookAdapter(getActivity(), talkProfiles, fragment.getImageModel());
		}else{
			adapter.setItems(talkProfiles);
		}
		
		lvBook.setAdapter(adapter);
	}
	
	public void initExtras(){
		
	}
	
	@Override
	public void onSendMessage(TalkMessage talkMessage) {
		
	}

	@Override
	public void onReceiveMessage(TalkMessage talkMessage) {
		if (adapter != null) {
			adapter.addMessage(talkMessage);
		}
	}
	
	public void addData() {
		// While the inherited currentTaskInProgress is set, further calls return without starting
		// a request.
		if(currentTaskInProgress != null){
			return;
		}
		currentTaskInProgress = new GetMessagesProfilesTask(
				page, getActivity());

		loading = true;

		((GetMessagesProfilesTask) currentTaskInProgress)
				.executeAsync(new Task.ITaskListener<List<TalkProfile>>() {

					@Override
					public void onStart() {
						
					}

					@Override
					public void onSuccess(List<TalkProfile> result) {
						loading = false;
						// More than 10 results keep the footer so paging continues. For example,
						// 11 profiles keep it and page goes from 0 to 1, while 10 remove it and
						// the scroll listener then stops calling addData.
						displayBottomProgressBar(result != null && result.size() > 10);
						if (result != null && result.size() > 0) {
							page++;
							// append only profiles not already in the list
							for(TalkProfile p : result){
								// Each returned profile is checked by profileId against the whole
								// current list, so one already shown is skipped; talkProfiles must
								// be non-null here, which the scroll listener checks.
								boolean exist = false;
								for(TalkProfile listP: talkProfiles){
									if(listP.getProfileId().equals(p.getProfileId())){
										exist = true;
										break;
									}
								}
								if(!exist){
									talkProfiles.add(p);
								}
							}
							
							adapter.setItems(talkProfiles);
							adapter.notifyDataSetChanged();
						}
						currentTaskInProgress = null;
					}

					@Override
					public void onError(Exception exception) {
						// Page is not advanced on error or cancel, so the next scroll to the end
						// asks for the same page again.
						loading = false;
						currentTaskInProgress = null;
					}

					@Override
					public void onCancel() {
						loading = false;
						currentTaskInProgress = null;
					}
				});
	}

	protected void displayBottomProgressBar(boolean display) {
		// footer is null until init inflates it, so earlier calls do nothing.
		if(footer == null)
			return;
		if(display){
			// The footer-count checks keep the footer from being added twice or removed when
			// absent.
			if(lvBook.getFooterViewsCount() == 0){
				lvBook.addFooterView(footer);
			}
		}else{
			if(lvBook.getFooterViewsCount()>0){
				lvBook.removeFooterView(footer);
			}
		}
	}

	@Override
	public void refreshData() {
		
	}

	@Override
	public void refreshItem(Long profileId) {
		
	}
	
	public TalkbookView(SlidePagerFragment fragment) {
		super(fragment);
		workOnGuest=false;
	}
	
	public View getEmptyView() {
		return emptyView;
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}
	
	public String getEmptyText() {
		return emptyText;
	}

	public void setEmptyText(String emptyText) {
		this.emptyText = emptyText;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Loads from TalkModel only when no list is held, so data set by load or addData is not
		// replaced on resume.
		if(talkProfiles == null){
			talkProfiles = TalkModel.getInstance().getProfilesInBook();
			if(adapter == null){
				adapter = new TalkBookAdapter(getActivity(), talkProfiles, fragment.getImageModel());
			}else{
				adapter.setItems(talkProfiles);
				adapter.notifyDataSetChanged();
			}
		}
	}
	

	@Override
	public void saveState() {
		// With no items nothing is recorded, and any earlier saved position stays.
		if(lvBook != null && talkProfiles != null && !talkProfiles.isEmpty()){
			lastPositionListView = lvBook.getFirstVisiblePosition();
			View v = lvBook.getChildAt(0);
			// The offset is the top pixel of the first visible child, so restoring puts that row
			// back at the same partial scroll, not just at the right index.
			lastPositionListViewOffset = (v == null) ? 0 : v.getTop();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void restoreState() {
		// saveState sets both fields together, so the offset is non-null whenever the position is.
		if(lastPositionListView != null){
			lvBook.setSelectionFromTop(lastPositionListView, lastPositionListViewOffset);
		}

	}

}
