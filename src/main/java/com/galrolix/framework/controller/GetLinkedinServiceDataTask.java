package com.galrolix.framework.controller;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.SocialNetworkActivityDialog;
import com.galrolix.framework.model.LinkedinModel;
import com.galrolix.framework.service.ro.ServiceDataRO;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class GetLinkedinServiceDataTask Get the user information data linkedin. If needed, the profile informations are retreived.
 */
public class GetLinkedinServiceDataTask {

	/** The activity. */
	private BaseActivity activity;
	
	/** Determine wether the service needs to get the displayed profile informations. */
	private boolean needProfileInfos;
	
	/** The listener interface for receiving getLinkedinServiceDataTask events. */
	private GetLinkedinServiceDataTaskListener listener;

	/**
	 * Instantiates a new gets the linkedin service data task.
	 *
	 * @param activity the activity
	 * @param needProfileInfos Determine wether the service needs to get the displayed profile informations.
	 * @param listener the listener interface for receiving getLinkedinServiceDataTask events.
	 */
	public GetLinkedinServiceDataTask(BaseActivity activity, boolean needProfileInfos, GetLinkedinServiceDataTaskListener listener){
		this.activity = activity;
		this.needProfileInfos = needProfileInfos;
		this.listener = listener;
		// The shared LinkedinModel singleton is reset here, so building a second task discards any
		// token or profile data gathered by an earlier one.
		LinkedinModel.getInstance().init();
	}
	
	/**
	 * Execute : Retreives the user information data linkedin.
	 */
	public void execute(){
			// The dialog has to be built and shown on the UI thread, so execute may be called from
			// any thread.
			activity.runOnUiThread(new Runnable() {
				
				public void run() {
		
					SocialNetworkActivityDialog.OnResultListener resultListener = new SocialNetworkActivityDialog.OnResultListener() {
						
						public void onResult(final String verifier) {
							// The token and profile requests are network calls, so they run off
							// the UI thread in an AsyncTask once the dialog returns the verifier.
							new AsyncTask<Void, Void, Void>() {
								
								@Override
								protected Void doInBackground(Void... params) {
									try {
										// Access Token Acquisition
										String authorizeUrl = LinkedinModel.getAccessTokenUrl(verifier);
										HttpClient hc = new DefaultHttpClient();
										HttpPost post = new HttpPost(authorizeUrl);
										try {
											HttpResponse response = hc.execute(post);
											// A missing response or a status other than 200 leaves
											// the stored access token unchanged, which is null
											// right after construction.
											if (response != null && response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
												String fullResponse = EntityUtils.toString(response.getEntity());
												JSONObject json = new JSONObject(fullResponse);
												String accessToken = null;
												if (json.has("access_token")) {
													accessToken = json.getString("access_token");
												}
												// A 200 reply without "access_token" stores null,
												// and the profile request below still goes ahead
												// with it.
												LinkedinModel.getInstance().setAccessToken(accessToken);
											}
										
										} catch (IOException e) {
											Log.e("Authorize", "Error Http response " + e.getLocalizedMessage());
											throw e;
										} catch (ParseException e) {
											Log.e("Authorize", "Error Parsing Http response " + e.getLocalizedMessage());
											throw e;
										} catch (JSONException e) {
											Log.e("Authorize", "Error Parsing Http response " + e.getLocalizedMessage());
											throw e;
										}
										
										// The profile request runs even when the token reply
										// was not 200, using whatever token LinkedinModel holds.
										if (needProfileInfos){
											HttpGet getAbout = new HttpGet(LinkedinModel.getProfileUrl(LinkedinModel.getInstance().getAccessToken()));
											getAbout.setHeader("x-li-format", "json");
										
											try {
												HttpResponse response = hc.execute(getAbout);
												if (response != null && response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
													String fullResponse = EntityUtils.toString(response.getEntity());
													JSONObject json = new JSONObject(fullResponse);
													
													// Getting Name and Lastname
													String name = json.has("firstName") ?  json.getString("firstName") : "";
													String lastName = json.has("lastName") ? json.getString("lastName") : "";
													// If both name fields are absent the stored name is
													// a single space, not empty.
													LinkedinModel.getInstance().setName(name + " " + lastName);
													
													// Getting Profile ID to build Profile Link Url
													JSONObject jsonLink = json.has("siteStandardProfileRequest") ? json.getJSONObject("siteStandardProfileRequest") : null; 
													if(jsonLink != null){
														String jsonUrl = jsonLink.has("url") ? jsonLink.getString("url") : null;
														if(jsonUrl != null){
															Uri namesUri = Uri.parse(jsonUrl);
															// The identifier is the "id" query parameter of the
															// profile URL, and it is null when that parameter is
															// absent.
															LinkedinModel.getInstance().setIdentifier(namesUri.getQueryParameter("id"));
														}
													}
												}
											
											} catch (IOException e) {
												Log.e("Authorize", "Error Http response " + e.getLocalizedMessage());
											} catch (JSONException e) {
												Log.e("Authorize", "Error Http response " + e.getLocalizedMessage());
											}
										}
										
										// Returning the result object
										ServiceDataRO result = LinkedinModel.getInstance().getServiceDataRO();
										// onOK and onError are called on the background thread, so
										// listeners must move UI work to the main thread
										// themselves.
										if (listener != null) {
											listener.onOK(result);
										}
										
									} catch (final Exception e) {
										e.printStackTrace();
										if (listener != null) {
											listener.onError(e);
										}
									
									}
									return null;
								}
							}.execute((Void) null);
						}
					};
					
					SocialNetworkActivityDialog activityDialog = new SocialNetworkActivityDialog(SocialNetworkActivityDialog.Type.LINKEDIN, resultListener, activity);
					activityDialog.show();
				}
			});
	}
	
	/**
	 * The listener interface for receiving getLinkedinServiceDataTask events.
	 * The object implementing this interface is given to the task's constructor
	 * and is notified once the linkedin data has been retrieved or an error occurred.
	 */
	public interface GetLinkedinServiceDataTaskListener {
		
		/**
		 * On ok.
		 *
		 * @param serviceData the service data
		 */
		void onOK(ServiceDataRO serviceData);
		
		/**
		 * On error.
		 *
		 * @param e the e
		 */
		void onError(Exception e);
	}
}
