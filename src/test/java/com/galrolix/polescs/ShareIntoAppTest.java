/*
 * Builds the same ACTION_SEND text intent another app would send and resolves it through the
 * package manager to the activity the manifest accepts it with. It starts that activity as a
 * signed-in member and waits for the text to show. Pressing the right navigation button then
 * publishes it. The post is verified by the toast and by asking the backend's feed for
 * discussions.
 */
package com.galrolix.polescs;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.ShareIntoAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Text shared from another app: Android starts the activity the manifest declares for it, and a member posts it as a discussion. */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppTest extends AppTest {

    private static final String SHARED = "Lu ce matin : http://www.acme.example/feed/100";

    @Test
    public void memberPostsTheSharedText() {
        PushTest.member("claire.martin@acme.example");
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, SHARED);
        // resolveActivity matches the intent against the manifest's filters, so a filter that
        // stops accepting plain-text sends leaves info null and the test fails here.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // setClassName makes the intent explicit for the resolved component while keeping its
        // action, type and extra.
        Host.start(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        assertTrue(Host.current instanceof ShareIntoAppActivity);
        assertTrue(Host.runUntil(() -> PushTest.screen().contains(SHARED), 30000));

        ((BaseActivity) Host.current).getRightButtonOne().performClick();
        assertTrue(Host.runUntil(() -> "Your post has been published.".equals(ShadowToast.getTextOfLatestToast()), 30000));
        // The raw response doubles as the assertion message, so a failure prints the feed as the
        // backend returned it.
        String discussions = PushTest.api("POST", "v2/feed", "{\"postKeys\":[\"DISCUSSION\"]}");
        assertTrue(discussions, discussions.contains(SHARED));
    }
}
