/*
 * Shows a web page inside a WebView and, when opened with a request code, lets the user send the
 * current address back to the caller. Callers build the argument Bundle with one of the
 * createParameter overloads. init reads it to set up the views, the right navigation button and
 * the navigation style, and load may resolve a profile by key. bind then picks the URL to show,
 * configures the address bar and WebView client, and starts loading. The inner client keeps the
 * address bar and progress bar in step with navigation and sends links inside the view, outside
 * the app or to the dialer. Results go back through setFragmentResult and are read with
 * getResultFromIntent and getTagFromIntent.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class WebFragment extends BaseFragment<Bundle> {

    /**
     * Keys of the argument Bundle and of the result Intent; the builders, the lifecycle methods
     * and the static readers below must all use these same strings.
     */
    private static final String EXTRA_WEBVIEW_TITLE = "title";
    private static final String EXTRA_WEBVIEW_URL = "url";
    private static final String EXTRA_ATTACHMENT_ADRESSBAR = "bar";
    private static final String EXTRA_TAG = "tag";
    private static final String EXTRA_RESULT = "result";
    private static final String EXTRA_REQUEST_CODE = "requestCode";
    private static final String EXTRA_SHOW_OPEN_OUTSIDE = "openoutside";
    private static final String EXTRA_CUSTOM_NAV = "EXTRA_CUSTOM_NAV";
    private static final String EXTRA_PROFILE_KEY = "profilekey";

    private WebView webView;
    private LinearLayout llWebHeader;
    private TextView textBar;
    /**
     * Set by load only when a profile key was passed and the lookup succeeds; bind prefers its
     * website over the URL extra.
     */
    private Profile profile;

    private static final String DEFAULT_URL = Resources.StringResources.WEB_URL_DEFAULT;

    @Override
    protected int getLayoutId() {
        return R.layout.web;
    }

    @Override
    public void init() {
        webView = (WebView) this.getView().findViewById(R.id.webview);
        llWebHeader = (LinearLayout) this.getView().findViewById(R.id.llWebHeader);
        textBar = (TextView) this.getView().findViewById(R.id.tvWebHeader);
        // Tapping the address bar selects its whole text, so a typed address replaces the old one.
        textBar.setSelectAllOnFocus(true);

        final Bundle extras = this.getParameter();

        this.rightButtonAction = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A request code other than -1 means a caller waits for a result, so the button
                // returns the current page address through valid instead of opening anything.
                if (extras.getInt(EXTRA_REQUEST_CODE, -1) != -1) {
                    valid();
                    return;
                }

                // Otherwise the raw URL extra is handed to Util.openWebsite, not the normalised
                // one bind loads; nothing happens when no URL extra was stored, as with the
                // profile-key builder.
                String url = extras.getString(EXTRA_WEBVIEW_URL);

                if (url != null) {
                    Util.openWebsite(url, false);
                }
            }
        };

        String customNavigationContent = extras.getString(EXTRA_CUSTOM_NAV);

        // A custom navigation name takes precedence; the PAGE_WEB style and title are applied only
        // when no custom name is set and a title was stored.
        if (!TextUtils.isEmpty(customNavigationContent)) {
            ((BaseActivity) getActivity()).setTypeNavigationConfiguration(customNavigationContent);
        } else {
            String title = extras.getString(EXTRA_WEBVIEW_TITLE);

            if (title != null) {
                ((BaseActivity) getActivity()).setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.PAGE_WEB);
                this.getBaseActivity().setNavigationBarTitle(title);
            }
        }
    }

    @Override
    public void load() {
        String profileKey = this.getParameter().getString(EXTRA_PROFILE_KEY);

        // Only the profile-key builder stores this key; any failure of the lookup leaves profile
        // null, so bind falls back to the URL extra.
        if (profileKey != null) {
            try {
                ProfileEntity profileEntity = new GetProfileFromKeyTask(profileKey, this.getBaseActivity()).execute();
                profile = ProfileModel.getInstance().getProfileFromEntity(profileEntity);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void bind() {

        Bundle extras = this.getParameter();
        // DEFAULT_URL is used when there are no extras at all, and as the final fallback below.
        String url = DEFAULT_URL;

        if (extras != null) {

            // Source order is the profile website, then the URL extra, then DEFAULT_URL.
            if (profile != null && profile.getWebsite() != null) {
                url = profile.getWebsite();
            } else if (extras.getString(EXTRA_WEBVIEW_URL) != null) {
                url = extras.getString(EXTRA_WEBVIEW_URL);
            }

            if (url != null) {
                if (!url.contains("://")) {
                    url = "http://" + url;
                }
            }

            boolean displayBar = extras.getBoolean(EXTRA_ATTACHMENT_ADRESSBAR);
            if (!displayBar) {
                llWebHeader.setVisibility(View.GONE);
                textBar.setVisibility(View.GONE);
            } else {
                llWebHeader.setVisibility(View.VISIBLE);
                textBar.setVisibility(View.VISIBLE);
            }

            if (url == null || url.trim().equals("") || (url.trim().startsWith("http:") || url.trim().startsWith("https:"))
                    && url.trim().length() <= "http://".length()) {

                url = DEFAULT_URL;
            }

            // JavaScript and the routing client are set only when arguments exist; without them a
            // plain client just mirrors each started page's address in the bar.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WTWebViewClient(getBaseActivity()));
        } else {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    textBar.setText(url);
                }
            });
        }
        textBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled and consumed; other keys return false, so
                // normal typing in the field still works.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    String url = textBar.getText().toString();
                    if (url != null) {
                        if (Util.isWebsite(url) && url.indexOf("://") < 0) {
                            url = "http://" + url;
                        }

                        // This flag is true whenever a request code is present, not only for
                        // Galrolix URLs. In that case a utm_source query parameter carrying the
                        // application key is appended.
                        boolean isGalrolixUrl = getParameter().getInt(EXTRA_REQUEST_CODE, -1) != -1;

                        if (isGalrolixUrl) {
                            Uri.Builder builder = Uri.parse(url).buildUpon();
                            builder.appendQueryParameter("utm_source", GalrolixApp.getInstance().getApplicationKey());
                            url = builder.toString();
                        }

                        webView.loadUrl(url);
                    }
                    return true;
                }
                return false;
            }
        });
        // Shows the chosen address before the first load; onPageStarted keeps it current after
        // that.
        textBar.setText(url);
        webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // When a request code is present, the right button returns the current URL instead of
        // opening the page outside the app. The listener that init assigns later does the same.
        boolean hasReturn = getParameter().getInt(EXTRA_REQUEST_CODE, -1) != -1;

        if (hasReturn) {
            rightButtonAction = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    valid();
                }
            };

            ((BaseActivity) getActivity()).setShowBack(true);
            ((BaseActivity) getActivity()).setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.FUNCTION);
        }

        return view;
    }


    /**
     * Returns the address the WebView currently shows, which may differ from the starting URL
     * after navigation, together with the caller's tag; the request code is passed as both
     * arguments of setFragmentResult.
     */
    protected void valid() {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, webView.getUrl());
        data.putExtra(EXTRA_TAG, this.getParameter().getString(EXTRA_TAG));
        int requestCode = this.getParameter().getInt(EXTRA_REQUEST_CODE);

        this.getBaseActivity().setFragmentResult(requestCode, requestCode, data);
    }

    /**
     * Creates the fragment with its argument Bundle already attached; pass -1 as the request code
     * when no result is wanted.
     */
    public static WebFragment getFragment(int requestCode, String title, String url, String tag, boolean isGalrolixUrl) {
        WebFragment webFragment = new WebFragment();
        webFragment.setParameter(createParameter(requestCode, title, url, tag, isGalrolixUrl));
        return webFragment;
    }

    /**
     * The address bar is shown only when isGalrolixUrl is true. A title is stored only when it is
     * non-null, so init skips the PAGE_WEB setup when there is none.
     */
    public static Bundle createParameter(int requestCode, String title, String url, String tag, boolean isGalrolixUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_WEBVIEW_URL, url);

        if (title != null) {
            bundle.putString(EXTRA_WEBVIEW_TITLE, title);
        }

        bundle.putBoolean(EXTRA_ATTACHMENT_ADRESSBAR, isGalrolixUrl);
        bundle.putString(EXTRA_TAG, tag);
        bundle.putInt(EXTRA_REQUEST_CODE, requestCode);

        return bundle;
    }

    /**
     * Uses request code -1 and an empty tag, so the right button opens the page outside the app
     * rather than returning a result.
     */
    public static Bundle createParameter(String url, String title, boolean isGalrolixUrl, boolean openOutside) {
        Bundle web = createParameter(-1, title, url, "", isGalrolixUrl);
        web.putBoolean(EXTRA_SHOW_OPEN_OUTSIDE, openOutside);

        return web;
    }

    public static Bundle createParameter(String url, String title, boolean isGalrolixUrl, boolean openOutside, String customNavigationName) {
        Bundle bundle = createParameter(url, title, isGalrolixUrl, openOutside);
        bundle.putString(EXTRA_CUSTOM_NAV, customNavigationName);

        return bundle;
    }

    /**
     * Builds arguments with no URL or title, so bind takes the address from the profile found by
     * load, or else DEFAULT_URL. The address bar is hidden and no result is returned.
     */
    public static Bundle createParameter(String profileKey, boolean openOutside) {
        Bundle web = new Bundle();
        web.putString(EXTRA_PROFILE_KEY, profileKey);
        web.putBoolean(EXTRA_SHOW_OPEN_OUTSIDE, openOutside);
        web.putBoolean(EXTRA_ATTACHMENT_ADRESSBAR, false);
        web.putString(EXTRA_TAG, "");
        web.putInt(EXTRA_REQUEST_CODE, -1);

        return web;
    }

    /**
     * Returns null when the Intent or its extras are missing; otherwise returns the address stored
     * by valid.
     */
    public static String getResultFromIntent(Intent data) {

        if ((data != null) && (data.getExtras() != null)) {
            return data.getStringExtra(EXTRA_RESULT);
        }
        return null;
    }

    public static String getTagFromIntent(Intent data) {
        if ((data != null) && (data.getExtras() != null)) {
            return data.getStringExtra(EXTRA_TAG);
        }
        return null;
    }

    /**
     * Sends link clicks according to the open-outside flag and ties the address bar and progress
     * bar to page loads, reading the fragment's arguments and textBar directly.
     */
    private class WTWebViewClient extends WebViewClient {
        private final BaseActivity baseActivity;

        public WTWebViewClient(BaseActivity baseActivity) {
            this.baseActivity = baseActivity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Bundle.getBoolean yields false when the flag was never stored, so links then stay
            // inside the view.
            Boolean openOutside = getParameter().getBoolean(EXTRA_SHOW_OPEN_OUTSIDE);

            // tel: links go to the dialer with the tel: prefix removed, and about:blank is
            // ignored.
            if (url.startsWith("tel:")) {
                Util.makePhoneDial(url.replace("tel:", ""));
            } else if (!url.equalsIgnoreCase("about:blank")) {
                if (!openOutside) {
                    view.loadUrl(url);
                } else {
                    Util.openWebsite(url, false);
                }
            }
            // Always true, so the WebView never follows a link by itself; in-app navigation
            // happens only through the explicit loadUrl.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the progress bar for each started load; onPageFinished hides it again.
            baseActivity.displayProgressBar(true);
            textBar.setText(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            baseActivity.displayProgressBar(false);
        }
    }

}
