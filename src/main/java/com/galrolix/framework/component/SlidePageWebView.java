package com.galrolix.framework.component;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.GetAccountYuflowUrlTask;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * A basic implementation of SlidePageView that contains an html webview
 *
 */
public class SlidePageWebView extends SlidePageView {
	/**
	 * Tells how the constructor key is read: as a URL, as a profile key whose website is loaded,
	 * or, for YUFLOW_ACCOUNT, ignored while the URL is fetched during load.
	 */
	public enum ParameterStringType {
		URL, PROFILEKEY, YUFLOW_ACCOUNT
	}

	private WebView webView;
	private ParameterStringType parameterStringType;
	private String url;
	private String profileKey;
	private TextView textBar;
	private Profile profile;
	private String noContent;

	/**
	 * Create a new web view page from a url or a profile key
	 *
	 * @param key
	 *            url or profile key
	 */
	public SlidePageWebView(String key, ParameterStringType parameterStringType, SlidePagerFragment fragment) {
		this(key, parameterStringType, null, fragment);
	}

	/**
	 * Create new web view from url or profile key with a specified error message
	 *
	 * @param key
	 * @param parameterStringType
	 * @param noContent
	 */
	public SlidePageWebView(String key, ParameterStringType parameterStringType, String noContent, SlidePagerFragment fragment) {
		super(fragment);
		this.parameterStringType = parameterStringType;
		// A null parameterStringType throws a NullPointerException in this switch.
		switch (parameterStringType) {
			case URL :
				// Ask google pdf viewer to display a pdf file
				this.url = Util.addGooglePdfViewer(key);
				break;
			case PROFILEKEY :
				this.profileKey = key;
				break;
			default :
				break;
		}
		// Web pages always reload when selected, whatever the base class default is.
		this.reloadOnSelection = true;
		this.noContent = noContent;
	}

	/**
	 * Create a new web view page from an url
	 *
	 * @param url
	 */
	public SlidePageWebView(String url, SlidePagerFragment fragment) {
		this(url, ParameterStringType.URL, fragment);
	}

	@Override
	public int getLayoutId() {
		return R.layout.web;
	}

	@SuppressLint ("SetJavaScriptEnabled")
	public void init() {
		webView = (WebView) getView().findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(false);

		textBar = (TextView) getView().findViewById(R.id.tvWebHeader);
		textBar.setVisibility(View.GONE);
	}

	public void load() throws Exception {
		// The profile lookup runs synchronously through execute(), so load must be called off the
		// UI thread.
		if (profileKey != null) {
			profile = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromKeyTask(profileKey, getActivity()).execute());
		} else {
			switch (parameterStringType) {
				case YUFLOW_ACCOUNT :
					// The URL arrives asynchronously, and bind runs again from the callback once
					// it does. Errors and cancellation leave url null, so the earlier bind keeps
					// showing the empty message.
					new GetAccountYuflowUrlTask().executeAsync(new Task.ITaskListener<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onError(Exception e) {
						}

						@Override
						public void onCancel() {
						}

						@Override
						public void onSuccess(String result) {
							url = result;
							bind();
						}
					});
					break;
			}

		}
	}

	public void bind() {
		// The profile website, when present, replaces any URL given at construction.
		if (profile != null) {
			url = profile.getWebsite();
		}
		// Null, empty or whitespace-only URLs show the custom no-content text, or the generic
		// feed-empty text when none was given.
		if (url == null || TextUtils.isEmpty(url.trim())) {
			if (noContent != null) {
				fragment.displayPageMessage(this, noContent);
			} else {
				fragment.displayPageMessage(this, Resources.StringResources.FEED_EMPTY);
			}
		} else {
			webView.loadUrl(url); // Load website
			fragment.hidePageMessage(this); // Hide "No content" message
		}
	}
	
	/**
	 * Call onResume on the webview so it can resume the javascript
	 * 
	 */
	public void onResume() {
		super.onResume();
		if (webView != null)
			webView.onResume(); // Resume web view state (ex: javascript)
	}

	/**
	 * Call onPause on the webview so it can pause the javascript
	 * 
	 */
	public void onPause() {
		super.onPause();
		if (webView != null)
			webView.onPause(); // Pause web view state (ex: javascript)
	}

	/**
	 * Call destroy on the webview so it can be destroyed
	 * 
	 */
	public void stopWebView() {
		// Requires init to have run, since webView is assigned there.
		webView.destroy();
	}

	public void refreshData() {
	}

	public void refreshItem(Long itemId) {
	}

	public void saveState() {
	}

	public void restoreState() {
	}

	/**
	 * A WebView client that to control web view client behavior
	 *
	 */
	private class MyWebViewClient extends WebViewClient {

		public MyWebViewClient() {
		}

		/**
		 * Returning true always keeps navigation inside this WebView. tel: links open the dialer
		 * instead, and about:blank is swallowed so it is not loaded.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("tel:")) {
				String phoneNumber = url.replace("tel:", "");
				Util.makePhoneDial(phoneNumber);
			} else if (!url.equalsIgnoreCase("about:blank")) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (fragment.getBaseActivity() != null)
				fragment.getBaseActivity().displayProgressBar(true); // Display
																// progress bar
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (fragment.getBaseActivity() != null)
				fragment.getBaseActivity().displayProgressBar(false); // Hide
																// progress bar
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// The SSL error handler is cancelled at once. The OK button only opens the page's url
			// outside this WebView, and the WebView itself never proceeds.
			handler.cancel();

			AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
			dialog.setTitle(Resources.StringResources.SSL_ERROR_TITLE);
			dialog.setMessage(Resources.StringResources.SSL_ERROR_MESSAGE);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Util.openWebsite(url, false);
				}
			});
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;
				}
			});
			dialog.show();
		}
	}

	/**
	 * A custom web chrome client that asks the user before granting geolocation permission to the page
	 *
	 */
	private class MyWebChromeClient extends WebChromeClient {
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// With no activity no dialog can be shown, so the request is denied and not retained.
			if (getActivity() == null) {
				// The last argument, false, means the decision is not remembered, so the prompt
				// appears again next time.
				callback.invoke(origin, false, false);
				return;
			}

			AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
			dialog.setMessage(origin + " wants to use your location");
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callback.invoke(origin, true, false);
				}
			});
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callback.invoke(origin, false, false);
				}
			});
			// Dismissing the dialog with back must still answer the callback, otherwise the page
			// would wait indefinitely.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					callback.invoke(origin, false, false);
				}
			});
			dialog.show();
		}
	}
}
