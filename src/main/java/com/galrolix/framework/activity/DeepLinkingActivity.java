/*
 * Routes an incoming deep link to a screen and then usually finishes itself. The link is split
 * into a host and a list of parameter segments. For http(s) links, both come from the path, with
 * an optional leading language segment skipped; for other schemes, the host is the URI host and
 * all path segments are parameters. The host then picks a branch: a feed by numeric tag, a profile
 * by numeric id, a pass by type or by name and id, a fixed screen with no parameters, or the
 * splash screen for anything else. Profile and pass lookups run as asynchronous tasks and finish
 * the activity from their callbacks.
 */
package com.galrolix.framework.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.configuration.pass.ProviderConfiguration;
import com.galrolix.framework.controller.GetPassTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.fragment.TicketsFragment;
import com.galrolix.framework.fragment.UberFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.vo.GoogleAnalyticsCustomField;
import com.galrolix.framework.model.vo.PassManager;
import com.galrolix.framework.service.ro.PassRO;

import java.util.List;
import java.util.Locale;

public class DeepLinkingActivity extends BaseActivity {

    private static final String TAG = DeepLinkingActivity.class.getName();

    /**
     * Hosts recognised after parsing; they are matched exactly and case-sensitively with equals.
     */
    private static final String SCHEME_URL_HOST_FEED = "feed";
    private static final String SCHEME_URL_HOST_UBER = "uber";
    private static final String SCHEME_URL_HOST_PROFILE = "profile";
    private static final String SCHEME_URL_HOST_PASS = "pass";

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays empty when an http(s) link has no path segments, which falls through to the splash
        // screen.
        String host = "";
        setNavigationBarTitle("");
        Uri data = getIntent().getData();

        // Without a URI, nothing is routed and the activity is not finished here.
        if (data != null && !TextUtils.isEmpty(data.toString())) {
            String url = data.toString();
            // Built for every link, but attached only to the event sent by the branch that takes
            // no parameters.
            GoogleAnalyticsCustomField field = new GoogleAnalyticsCustomField(2, url);
            Log.d(TAG, data.toString());
            // "http(s)" links carry the host in the path, custom schemes use the URI host
            String scheme = data.getScheme();
            Log.d(TAG, scheme);
            // Null means no parameters. Every branch except the parameterless one needs a non-null
            // list, so a one-segment http(s) link can only reach that branch or the splash screen.
            List<String> params = null;
            if (scheme.startsWith("http")) {
                if (data.getPathSegments().size() != 0) {
                    if (data.getPathSegments().size() != 1) {
                        boolean isLanguage = false;
                        String path = data.getPathSegments().get(0);
                        // The first segment counts as a language prefix if it matches the language
                        // code of any available locale, ignoring case. For example, a path
                        // /fr/feed/42 gives host feed and params [42].
                        for (Locale l : Locale.getAvailableLocales()) {
                            if (path.equalsIgnoreCase(l.getLanguage())) {
                                isLanguage = true;
                            }
                        }
                        if (isLanguage) {
                            host = data.getPathSegments().get(1);
                            params = data.getPathSegments().subList(2, data.getPathSegments().size());
                        } else {
                            // Without a language prefix, a path /feed/42 gives the same host and
                            // params.
                            host = data.getPathSegments().get(0);
                            params = data.getPathSegments().subList(1, data.getPathSegments().size());
                        }
                    } else {
                        host = data.getPathSegments().get(0);
                    }
                }
            } else {
                // For a custom scheme, a link with host pass and path /type/7 gives host pass and
                // params [type, 7].
                host = data.getHost();
                params = data.getPathSegments();
            }

            if (SCHEME_URL_HOST_FEED.equals(host) && params != null && !params.isEmpty()) {
                String tag = params.get(0);
                Log.d(TAG, tag);
                // The tag must parse as a long; a non-numeric segment throws NumberFormatException
                // out of onCreate.
                BaseActivity.showActivity(this, FeedFragment.createFragment(Long.parseLong(tag), false, url));
                finish();
            } else if (SCHEME_URL_HOST_PROFILE.equals(host) && params != null && !params.isEmpty()) {
                String id = params.get(0);
                Log.d(TAG, id);

                ShowProfileTask showProfileTask =
                        new ShowProfileTask(Long.parseLong(id), null, DeepLinkingActivity.this,
                                ShowProfileTask.ShowMode.DEFAULT, true);
                showProfileTask.setUrlScheme(url);
                // The activity finishes only on success; on error or cancel it stays open.
                showProfileTask.executeAsync(new Task.ITaskListener<Void>() {
                    @Override
                    public void onSuccess (Void aVoid) {
                        finish();
                    }

                    @Override
                    public void onCancel () {

                    }

                    @Override
                    public void onError (Exception error) {

                    }

                    @Override
                    public void onStart () {

                    }
                });
            } else if (SCHEME_URL_HOST_PASS.equals(host) && params != null && params.size() > 1) {
                // Needs at least two segments: the first is either the literal "type" or a name,
                // and the second is the id.
                String name = params.get(0);
                String idPass = params.get(1);

                // With /type/7, the tickets screen opens directly with 7, without running a task.
                if (name.equals("type")) {

                    GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(this, GoogleAnalyticsModel.Category.SpecialAction, GoogleAnalyticsModel.Event.OpenSchemePassType, null, GoogleAnalyticsModel.SocialAction.None, idPass, 0L);
                    BaseActivity.showActivity(this, TicketsFragment.createFragment(idPass));
                    finish();

                } else {

                    Log.d(TAG, name + " " + idPass);

                    // Any other first segment goes to the task along with the id; e.g. /abc/123
                    // passes id 123 and name abc.
                    GetPassTask task = new GetPassTask(idPass, name, this);
                    task.executeAsync(new Task.ITaskListener<PassRO>() {

                        @Override
                        public void onStart () {
                            // Do nothing
                        }

                        @Override
                        public void onSuccess (PassRO result) {

                            // A null result still finishes the activity and only logs a warning.
                            if (result != null) {
                                // The pass is stored in PassManager before the tickets screen
                                // opens.
                                PassManager.getInstance().addPass(result);

                                // The provider configuration is looked up by the pass provider;
                                // its type feeds both the analytics label and the tickets screen.
                                ProviderConfiguration configuration =
                                        GalrolixApp.getInstance().getConfiguration()
                                                .getPassConfiguration().getProviderConfigurations()
                                                .get(result.getProvider());

                                GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(
                                        DeepLinkingActivity.this,
                                        GoogleAnalyticsModel.Category.SpecialAction,
                                        GoogleAnalyticsModel.Event.OpenSchemePass, null,
                                        GoogleAnalyticsModel.SocialAction.None,
                                        result.getProvider() + " (" + configuration.getType() + ")",
                                        0L);

                                BaseActivity.showActivity(DeepLinkingActivity.this,
                                        TicketsFragment
                                                .createFragment(configuration.getType(), result.getPassId(),
                                                        result.getProvider(),
                                                        NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString(),
                                                        null));

                                Log.i(GetPassTask.class.getName(), result.toString());
                            } else {
                                Log.w(GetPassTask.class.getName(), "null");
                            }

                            finish();
                        }

                        @Override
                        public void onCancel () {
                            // Do nothing
                        }

                        @Override
                        public void onError (Exception error) {
                            // An error finishes the activity without opening a screen; a cancel
                            // leaves it open.
                            finish();
                        }
                    });

                }

            } else if (SCHEME_URL_HOST_UBER.equals(host)) {
                // This is the only branch that needs no parameters and the only event that carries
                // the custom URL field.
                GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(this, GoogleAnalyticsModel.Category.SpecialAction, GoogleAnalyticsModel.Event.OpenSchemeUber, null, GoogleAnalyticsModel.SocialAction.None, "Uber", 0L, field);
                BaseActivity.showActivity(this, UberFragment.createFragment());
                finish();
            } else {
                // Not supported scheme, show splashscreen
                SplashScreenActivity.showActivity(this);
                finish();
            }
        }
    }
}
