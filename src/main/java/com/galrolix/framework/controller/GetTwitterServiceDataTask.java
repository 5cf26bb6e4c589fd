/*
 * Obtains Twitter account data through a dialog-driven sign-in instead of through BaseTask.
 * execute posts to the activity's UI thread, where a Twitter SocialNetworkActivityDialog is shown.
 * When the dialog reports a verifier, a background AsyncTask exchanges it for an access token on
 * TwitterModel and then reads the service data, handing either the data or the exception to the
 * listener. TwitterModel is initialised in the constructor, before any dialog opens.
 */
package com.galrolix.framework.controller;

import android.os.AsyncTask;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.SocialNetworkActivityDialog;
import com.galrolix.framework.model.TwitterModel;
import com.galrolix.framework.service.ro.ServiceDataRO;

public class GetTwitterServiceDataTask {

    private BaseActivity activity;
    private GetTwitterServiceDataTaskListener listener;

    public GetTwitterServiceDataTask(BaseActivity activity, GetTwitterServiceDataTaskListener listener) {
        this.activity = activity;
        this.listener = listener;

        TwitterModel.getInstance().init();
    }

    public void execute(){
        // Android dialogs are shown on the UI thread, so the work is posted there even when
        // execute is called from another thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SocialNetworkActivityDialog.OnResultListener resultListener =
                        new SocialNetworkActivityDialog.OnResultListener() {


                            @Override
                            public void onResult(final String verifier) {

                                // The token exchange and the data read run in doInBackground, off
                                // the UI thread. Both listener callbacks therefore run on that
                                // background thread, not the UI thread.
                                new AsyncTask<Void, Void, Void>() {

                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        try {
                                            // The access token is obtained before the service data
                                            // is read. A failure in either step goes to onError
                                            // after its stack trace is printed.
                                            TwitterModel.getInstance().getAccessToken(verifier);
                                            ServiceDataRO showUserResult = TwitterModel.getInstance().getServiceDataRO();

                                            // A null listener is allowed; the result is then
                                            // discarded.
                                            if (listener != null) listener.onOK(showUserResult);
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                            if (listener != null) listener.onError(e);
                                        }
                                        return null;
                                    }

                                }.execute();
                            }


                        };

                SocialNetworkActivityDialog twitterActivityDialog = new SocialNetworkActivityDialog(
                        SocialNetworkActivityDialog.Type.TWITTER, resultListener, activity);
                twitterActivityDialog.show();
            }
        });



    }

    public interface GetTwitterServiceDataTaskListener{
        void onOK(ServiceDataRO showUserResult);
        void onError(Exception e);
    }

}
