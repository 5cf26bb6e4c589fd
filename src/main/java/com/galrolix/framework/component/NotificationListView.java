/*
 * A notification list page that loads its first page in one blocking call and then appends further
 * pages asynchronously as the user scrolls. load() resets the paging state and fills
 * notificationList, bind() attaches an adapter over that list, and addData() fetches the next page
 * and appends it. startIndex, allDataLoaded, loading and currentNotificationTaskInProgress are
 * shared between the scroll listener, addData's callbacks and load. bind() dereferences
 * lvNotifications, which only init() assigns, so init() must run before bind().
 */
package com.galrolix.framework.component;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.NotificationAdapter;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetNotificationsTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.NotificationModel;
import com.galrolix.framework.model.vo.NotificationList;
import com.galrolix.framework.service.ro.NotificationRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.List;

public class NotificationListView extends SlidePageView
{
	private static final String TAG = "NotificationListView";
	private Class<? extends ProfileBaseCell> profileBaseCell;
	protected int nbResult;
	private boolean allowBackupCache;
	protected NotificationAdapter adapter;

	protected NotificationList notificationList = new NotificationList();
	/**
	 * Holds the pending async page fetch; the cancel, error and success callbacks in addData set
	 * it back to null.
	 */
	protected BaseTask<List<NotificationRO>> currentNotificationTaskInProgress = null;
	/**
	 * Counts non-empty pages received rather than items; getNotificationListTask passes its
	 * current value to the task, so after load returns rows and two appended pages arrive it is 3.
	 */
	protected int startIndex;
	/**
	 * Both gate the scroll trigger: allDataLoaded is set through setEndList, and loading is true
	 * from onStart until the cancel, error or non-empty success callback.
	 */
	protected boolean allDataLoaded, loading;
	protected GalrolixListView lvNotifications;
	protected boolean loadingNext;
	/**
	 * Inflated only when loadingNext is true, so while it is null displayBottomProgressBar does
	 * nothing.
	 */
	protected View footer;
	protected ShowProfileTask.ShowMode showMode;
	/**
	 * load() resets both to null.
	 */
	protected Integer lastPositionListView, lastPositionListViewOffset;

	/**
	 * Scroll-triggered paging is off and the show mode is DEFAULT.
	 */
	public NotificationListView(SlidePagerFragment fragment) {
		this(fragment, false);
	}

	public NotificationListView(SlidePagerFragment fragment, boolean loadingNext) {
		this(fragment, loadingNext, ShowProfileTask.ShowMode.DEFAULT);
	}

	public NotificationListView(SlidePagerFragment fragment, boolean loadingNext, ShowProfileTask.ShowMode showMode) {
		super(fragment);
		startIndex = 0;
		nbResult = 20;
		loading = false;
		this.loadingNext = loadingNext;
		this.showMode = showMode;

		profileBaseCell = null;
		setAllowBackupCache(false);
		setWorkOnGuest(false);
	}

	/**
	 * Builds a new task on each call, so the page requested is whatever startIndex holds at that
	 * moment.
	 */
	public BaseTask<List<NotificationRO>> getNotificationListTask() {
		Log.d(TAG, " getNotificationListTask() startIndex = " + startIndex);
		return new GetNotificationsTask(fragment.getBaseActivity(), startIndex);
	}

	@Override
	public int getLayoutId() {
		return R.layout.profile_list_view;
	}

	public ShowProfileTask.ShowMode getShowMode() {
		return showMode;
	}

	public void setShowMode(ShowProfileTask.ShowMode showMode) {
		this.showMode = showMode;
	}

	@Override
	public void init() {
		Log.d(TAG, " init()");
		startIndex = 0;
		if (lvNotifications != null)
			return;
		lvNotifications = (GalrolixListView) getView().findViewById(R.id.lvProfiles);
		lvNotifications.setCacheColorHint(Color.TRANSPARENT);
		if (loadingNext) {
			lvNotifications.setOnScrollListener( new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) { }

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// The last row is visible when first plus visible equals total, e.g. 12 + 8 of
					// 20; totalItemCount also counts header and footer views.
					if (firstVisibleItem + visibleItemCount == totalItemCount && !allDataLoaded && !loading) {
						addData();
					}
				}
			});
			// Inflated with attachToRoot false so that displayBottomProgressBar alone decides when
			// it is attached.
			footer = getActivity().getLayoutInflater().inflate(R.layout.loading_footer, lvNotifications, false);
		}

		// Only fills in the default when the caller has not already set an empty text.
		if (TextUtils.isEmpty(emptyText))
			emptyText = Resources.StringResources.NOTIFICATIONS_EMPTY;

		// The footer spinner stays visible until setEndList(true) removes it.
		displayBottomProgressBar(true);
	}

	@Override
	public void load() throws Exception {
		Log.d(TAG, " load()");
		lastPositionListView = null;
		lastPositionListViewOffset = null;
		startIndex = 0;
		adapter = null;
		allDataLoaded = false;
		loading = false;

        List<NotificationRO> result = getNotificationListTask().execute();
        notificationList.setNotifications(NotificationModel.getInstance().getNotificationsFromNotificationsRO(result));
        if (result != null && !result.isEmpty())
            startIndex++;
	}

	@Override
	public void bind() {
		Log.d(TAG, " bind()");
		// The badge count is reset to 0 on every bind.
		Util.getCurrentBaseActivity().updateBadgeTabView(0);
		if (notificationList == null)
			return;

		lvNotifications.setFastScrollEnabled(false);
		lvNotifications.setFastScrollAlwaysVisible(false);
		// The ivHeader check ensures the header image is added once, not on every bind.
		if (headerAdResourceId != null && ivHeader == null) {
			createHeaderImageView(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			lvNotifications.addHeaderView(ivHeader);
		}
		// After load() this builds a new adapter; otherwise the existing one is reused.
		adapter = getAdapter();
		lvNotifications.setAdapter(adapter);
		checkEmptyList();
	}

	protected NotificationAdapter getAdapter() {
		// A newly built adapter is not stored here; only bind assigns the adapter field, so calls
		// made before bind get a fresh, unattached adapter each time.
		return adapter == null ? new NotificationAdapter(getActivity(), notificationList.getNotifications(), fragment.getImageModel()) : adapter;
	}

	protected void displayBottomProgressBar(boolean display) {
		// The footer-count checks keep add and remove from running twice.
		if (footer == null)
			return;
		if (display) {
			if (lvNotifications.getFooterViewsCount() == 0)
				lvNotifications.addFooterView(footer);
		} else {
			if (lvNotifications.getFooterViewsCount() > 0)
				lvNotifications.removeFooterView(footer);
		}
	}

	protected void refreshList() {
		if (notificationList != null && notificationList != null) {
			getAdapter().setItems(notificationList.getNotifications());
			getAdapter().notifyDataSetChanged();
		}
		checkEmptyList();
	}

	protected void checkEmptyList() {
		// The empty message also shows while adapter is null, i.e. before bind, even if the list
		// already holds items.
		if (notificationList == null || notificationList.isEmpty() || adapter == null)
			fragment.displayPageMessage(this, getEmptyText());
		else
			fragment.hidePageMessage(this);
	}

	public void addData() {
		// Guests return before any paging state changes.
		if (LoginModel.getInstance().isGuest()) {
			return;
		}

		Log.d(TAG, " addData()");
		if (currentTaskInProgress != null) {
			Log.d(TAG, " already a task in progress()");
			return;
		} else if (allDataLoaded) {
			Log.d(TAG, " all data loaded size = " + notificationList.getNotifications().size());
			return;
		}

		currentNotificationTaskInProgress = getNotificationListTask();
		currentNotificationTaskInProgress.executeAsync(new Task.ITaskListener<List<NotificationRO>>() {

			public void onStart() {
				Log.d(TAG, " onStart()");
				// Setting loading here stops the scroll listener from calling addData again while
				// this page is pending.
				loading = true;
			}

			public void onCancel() {
				Log.d(TAG, " onCancel()");
				loading = false;
				currentNotificationTaskInProgress = null;
			}

			public void onSuccess(List<NotificationRO> result) {
				Log.d(TAG, " onSuccess()");
				// An empty page ends the list: the footer is removed and no further pages are
				// requested.
				if (result == null || result.size() == 0) {
					Log.d(TAG, "notificationsRO result = null");
					setEndList(true);
					currentNotificationTaskInProgress = null;
					return;
				}

				loading = false;
				NotificationList response = new NotificationList();
				List notificationsList = NotificationModel.getInstance().getNotificationsFromNotificationsRO(result);

				response.setNotifications(notificationsList);
				// At this point result is non-null and non-empty, so this always keeps the footer
				// shown.
				displayBottomProgressBar(result != null && !result.isEmpty());

				if (result != null && result.size() > 0) {
					startIndex++;
					// addPage appends to the accumulated list, and the adapter is then pointed at
					// the whole list.
					notificationList.addPage(response);
					getAdapter().setItems(notificationList.getNotifications());
					getAdapter().notifyDataSetChanged();
					checkEmptyList();
				}
				// A short page is also the last one: if getNbResults() returned 20 and 7 rows
				// arrived, the 7 are appended and then setEndList(true) runs.
				if (result != null && result.size() < GetNotificationsTask.getNbResults())
					setEndList(true);

				currentNotificationTaskInProgress = null;
				Log.d(TAG, "notificationsRO size = " + notificationsList.size());
				Log.d(TAG, "notificationsList size = " + notificationList.getNotifications().size());

			}

			// allDataLoaded is left unchanged, so the next scroll to the bottom requests the same
			// page again.
			public void onError(Exception error) {
				Log.d(TAG, " onError()");
				loading = false;
				currentNotificationTaskInProgress = null;
			}
		});
	}

	/**
	 * The footer is shown exactly when more data may follow.
	 */
	protected void setEndList(Boolean b) {
		Log.d(TAG, " setEndList()");
		allDataLoaded = b;
		displayBottomProgressBar(!b);
	}

	@Override
	public void refreshData() {
		Log.d(TAG, " refreshData()");
	}

	@Override
	public void refreshItem(Long id) {
		Log.d(TAG, " refreshItem()");
	}

	@Override
	public void saveState() {
		Log.d(TAG, " saveState()");
	}

	@Override
	@SuppressLint("NewApi")
	public void restoreState() {
		Log.d(TAG, " restoreState()");
	}

	public void setProfileBaseCell(Class<? extends ProfileBaseCell> profileBaseCell) {
		this.profileBaseCell = profileBaseCell;
	}

	public Class<? extends ProfileBaseCell> getProfileBaseCell() {
		return profileBaseCell;
	}

	/**
	 * The end-of-list check in addData uses GetNotificationsTask.getNbResults(), not this field.
	 */
	public int getNbResult() {
		return nbResult;
	}

	public void setNbResult(int nbResult) {
		this.nbResult = nbResult;
	}

	public boolean isAllowBackupCache() {
		return allowBackupCache;
	}

	public void setAllowBackupCache(boolean allowBackupCache) {
		this.allowBackupCache = allowBackupCache;
	}

	@Override
	public void scrollToTop() {
		if (lvNotifications == null) {
			return;
		}
		if (lvNotifications.getFirstVisiblePosition() == 0) {
			fragment.displayPageMessage(this, Resources.StringResources.LOADING_PROGRESS);
			try {
				refreshData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			lvNotifications.scrollToFirst();
		}
	}
}
