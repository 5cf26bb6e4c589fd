/*
 * A profile list page that shows the current user's Facebook friends, gated by an opt-in flag kept
 * in default shared preferences. load resets paging and the scroll position, then calls
 * checkEmptyList. That either shows a prompt whose button saves the flag and re-runs the check, or
 * calls searchFriends. For non-guest users, searchFriends loads the list asynchronously, then
 * shows or hides the empty message and binds. A 400 client error or a failed Facebook status check
 * leads to askForFacebookConfig, which fetches Facebook service data and posts it to the server,
 * only logging the results.
 */
package com.galrolix.framework.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.controller.AddServiceDataTask;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetFacebookFriendsProfileTask;
import com.galrolix.framework.controller.GetFacebookServiceDataTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.galrolix.GalrolixClientException;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class FacebookFriendsProfileListView extends ProfileListView {

    private static final String TAG = "FacebookFriendsView";
    /**
     * Key of the opt-in flag; a missing entry reads as false, so the prompt appears until
     * showFriends has run.
     */
    private static final String PREF_FACEBOOK_FRIENDS = "facebook_friends";

    public FacebookFriendsProfileListView(SlidePagerFragment fragment) {
        super(fragment, false);
        workOnGuest = false;
        emptyText = Resources.StringResources.FACEBOOK_FRIENDS_EMPTY;
    }

    @Override
    public BaseTask<ProfileList> getProfileListTask() {
        return new GetFacebookFriendsProfileTask(getActivity());
    }

    @Override
    public void load() throws Exception {
        // Clears the remembered scroll position and restarts from index 0; the actual fetch is
        // driven by checkEmptyList.
        lastPositionListView = null;
        lastPositionListViewOffset = null;
        startIndex = 0;
        checkEmptyList();
    }

    public void searchFriends() {
        // Guest users get no request and no change to the page message.
        if (!LoginModel.getInstance().isGuest()) {
            // When this check fails, a dialog offers to configure Facebook instead of requesting
            // the friends.
            if (LoginModel.getInstance().checkFacebookStatus()) {
                final Task.ITaskListener<ProfileList> taskListener = new Task.ITaskListener<ProfileList>() {

                    @Override
                    public void onStart() {
                        // nothing to do
                    }

                    @Override
                    public void onSuccess(ProfileList profileList) {
                        // The result replaces the current list even when null; bind below swaps a
                        // null for an empty ProfileList.
                        FacebookFriendsProfileListView.this.profileList = profileList;

                        if (FacebookFriendsProfileListView.this.profileList == null || FacebookFriendsProfileListView.this.profileList.getElements() == null
                                || FacebookFriendsProfileListView.this.profileList.getElements().isEmpty()
                                || FacebookFriendsProfileListView.this.adapter == null) {
                            fragment.displayPageMessage(FacebookFriendsProfileListView.this, getEmptyText());
                        } else {
                            fragment.hidePageMessage(FacebookFriendsProfileListView.this);
                        }

                        bind();
                    }

                    @Override
                    public void onError(Exception ex) {
                        if (ex instanceof GalrolixClientException) {
                            GalrolixClientException e = (GalrolixClientException) ex;
                            // 400: the Facebook service is not configured yet
                            if (e.getStatusCode() == 400) {
                               askForFacebookConfig();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // nothing to do
                    }
                };

                // A fresh task is created for each search through getProfileListTask.
                getProfileListTask().executeAsync(taskListener);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(Resources.StringResources.GUEST_FACEBOOK);
                builder.setCancelable(false);
                builder.setPositiveButton(Resources.StringResources.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        askForFacebookConfig();
                    }
                });
                builder.setNegativeButton(Resources.StringResources.CANCEL, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        fragment.displayPageMessage(FacebookFriendsProfileListView.this, Resources.StringResources.FEED_EMPTY);
                    }
                });
                // The dialog is shown through the current activity's UI thread, so it appears on
                // the main thread whatever thread searchFriends runs on.
                Util.getCurrentActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        builder.show();
                    }
                });
            }
        }
    }


    private void askForFacebookConfig() {
        // The fetched service data goes to AddServiceDataTask only in onOK; every outcome of both
        // tasks is only logged, and none of them reloads the friends list.
        GetFacebookServiceDataTask getFacebookServiceDataTask = new GetFacebookServiceDataTask(getActivity(), new GetFacebookServiceDataTask.GetFacebookServiceDataTaskListener() {
            @Override
            public void onOK(ServiceDataRO data) {
                AddServiceDataTask task= new AddServiceDataTask(getActivity(), data);
                task.executeAsync(new Task.ITaskListener<Void>() {
                    @Override
                    public void onStart() {
                        Log.d("GetFacebookServiceDataTask", "onStart");
                    }

                    @Override
                    public void onCancel() {
                        Log.d("GetFacebookServiceDataTask", "onCancel");
                    }

                    @Override
                    public void onSuccess(Void response) {
                        Log.d("GetFacebookServiceDataTask", "onSuccess");
                    }

                    @Override
                    public void onError(Exception ex) {
                        Log.d("GetFacebookServiceDataTask", "onError message : " + ex.getMessage());
                    }
                });
            }

            @Override
            public void onError(Exception ex) {
                Log.d("GetFacebookServiceDataTask", "onError message : " + ex.getMessage());
            }
        });
        getFacebookServiceDataTask.execute();
    }

    public void showFriends() {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        edit.putBoolean(PREF_FACEBOOK_FRIENDS, true);
        // commit writes synchronously, so shouldDisplayFriends sees the flag at once when
        // checkEmptyList runs right after.
        edit.commit();
    }

    public boolean shouldDisplayFriends() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return sharedPreferences.getBoolean(PREF_FACEBOOK_FRIENDS, false);
    }

    @Override
    public void bind() {
        // A null list, as a search can store, is replaced with an empty one so the adapter always
        // gets a list.
        if (profileList == null) {
            profileList = new ProfileList();
        }
        lvProfiles.setFastScrollEnabled(profileList.isDisplayFastScroll());
        lvProfiles.setFastScrollAlwaysVisible(profileList.isDisplayFastScroll());

        // The header image is created and added only once, the first time a header ad resource is
        // set.
        if (headerAdResourceId != null && ivHeader == null) {
            createHeaderImageView(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lvProfiles.addHeaderView(ivHeader);
        }


        // A new adapter is built on every bind instead of updating the previous one.
        adapter = new ProfileListAdapter(getActivity(), profileList, fragment.getImageModel(), getProfileBaseCell(), showMode);
        adapter.setFragment(fragment);
        lvProfiles.setAdapter(adapter);
    }

    @Override
    protected void checkEmptyList() {
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFriends();
                checkEmptyList();
            }
        };

        // Once the flag is set, a search runs on every check; until then the page message is
        // hidden and the opt-in prompt is shown.
        if (shouldDisplayFriends()) {
            searchFriends();
        } else {
            fragment.hidePageMessage(this);
            fragment.displayAuthenticateView(this, R.string.find_facebook_friends, R.string.display, clickListener);
        }
    }
}
