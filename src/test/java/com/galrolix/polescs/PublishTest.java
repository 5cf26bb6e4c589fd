/*
 * Drives the send-post flows under Robolectric and finds the resulting posts in the test backend
 * by their exact text through post(). A signed-in member reaches the send screen from the
 * Discussions feed or a group's publish button, attaches a picture, a video link or an album, and
 * sends. The test starts album uploads in PostAlbumService by hand from the intent the app issued.
 * Picker answers and permission grants reuse ProfileTest's helpers, while picture() registers a
 * fresh PNG per URI for a multiple pick. A guest gets a dialog in place of the send screen.
 */
package com.galrolix.polescs;

import static com.galrolix.polescs.DiscussionsTest.screen;
import static com.galrolix.polescs.DiscussionsTest.signIn;
import static com.galrolix.polescs.DiscussionsTest.tap;
import static com.galrolix.polescs.DiscussionsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.album.PostAlbumService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** A member publishes a discussion post; the send screen's checks. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends AppTest {

    /** The post the server holds with this text, or null. */
    static JsonObject post(String text) {
        for (JsonElement post : backend.BackendServer.posts()) {
            // Posts without a text field are skipped; the first exact match wins.
            if (post.getAsJsonObject().has("text") && text.equals(post.getAsJsonObject().get("text").getAsString())) {
                return post.getAsJsonObject();
            }
        }
        return null;
    }

    /** From the discussions, the publish icon opens the send screen. */
    static void openSendScreen() {
        tap("Discussions");
        // Waiting for the seeded post shows the feed has loaded before its header button is used.
        waitFor(DiscussionsTest.SANTE_POST);
        Host.current.findViewById(R.id.btRightOne).performClick();
        // The send screen is another activity, so the wait also needs MenuActivity gone.
        assertTrue(Host.runUntil(() -> !(Host.current instanceof MenuActivity) && screen().contains("Start a discussion"), 10000));
    }

    @Test
    public void memberPublishesInAGroup() {
        signIn();
        openSendScreen();
        // the first group is the target until another one is picked; no text, no send button
        assertTrue(screen().contains("Santé numérique"));
        // INVISIBLE, not GONE: the button keeps its place in the header.
        assertEquals(View.INVISIBLE, Host.current.findViewById(R.id.btRightOne).getVisibility());

        ((EditText) Host.current.findViewById(R.id.etContent)).setText("Qui a un retour sur la 5G industrielle ?");
        // The group header opens a popup window; tapping Start-ups in its content changes the
        // target.
        Host.current.findViewById(R.id.rl_send_post_group_header_main).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Start-ups");
        // a photo from the gallery
        Host.current.findViewById(R.id.btImg).performClick();
        // The image button asks for a permission, then shows a source dialog whose entry 0 leads
        // to the GET_CONTENT picker.
        ProfileTest.allow();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ProfileTest.pickPicture();
        // The picture is attached once the image strip shows.
        assertTrue(Host.runUntil(() -> Host.current.findViewById(R.id.rlImageList).isShown(), 10000));
        Host.current.findViewById(R.id.btRightOne).performClick();

        waitFor("Claire Martin posted - Start-ups", "Qui a un retour sur la 5G industrielle ?");
        assertTrue(Host.current instanceof MenuActivity);
        assertEquals("Your post has been published.", ShadowToast.getTextOfLatestToast());
        JsonObject sent = post("Qui a un retour sur la 5G industrielle ?");
        // 21 is Start-ups, the group picked in the popup; the friendship check uses the same id.
        assertEquals(21, sent.get("targetId").getAsLong());
        assertEquals("DISCUSSION", sent.get("postTypeKey").getAsString());
        assertTrue(sent.get("pictureUrl").getAsString().startsWith("http://content.acme.example/image/"));
        // not yet a member of the group, she joined it to post there
        assertEquals("YES", backend.BackendServer.friendship(10, 21));

        tap(Host.current.findViewById(R.id.lvMenu), "Start-ups");
        // The group's own feed, opened from the menu, lists the post below its description.
        waitFor("Entraide entre jeunes entreprises du pôle.", "Qui a un retour sur la 5G industrielle ?");
    }

    @Test
    public void sendScreenChecks() {
        signIn();
        openSendScreen();
        // blank text is not sent
        ((EditText) Host.current.findViewById(R.id.etContent)).setText("   ");
        Host.current.findViewById(R.id.btRightOne).performClick();
        // A poll that never succeeds only runs the looper for one second, time for any send to
        // complete.
        Host.runUntil(() -> false, 1000);
        // Still on the send screen: a BaseActivity that is not the menu.
        assertTrue(Host.current instanceof BaseActivity && !(Host.current instanceof MenuActivity));

        // a video link: an invalid address is refused, a valid one gets its preview
        Host.current.findViewById(R.id.btVideo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextUrl)).setText("pas une adresse");
        // Text that is not an address is refused with a toast.
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("This video address is not valid.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.editTextUrl)).setText("https://video.acme.example/watch/5g");
        dialog.findViewById(R.id.btnOk).performClick();
        waitFor("https://video.acme.example/watch/5g");

        ((EditText) Host.current.findViewById(R.id.etContent)).setText("La démo 5G en vidéo");
        Host.current.findViewById(R.id.btRightOne).performClick();
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && screen().contains("La démo 5G en vidéo"), 20000));
        // The server stores the link as videoUrl.
        assertEquals("https://video.acme.example/watch/5g", post("La démo 5G en vidéo").get("videoUrl").getAsString());
        // The blank text never reached the server as a post.
        assertNull(post("   "));
    }

    @Test
    public void guestGetsTheGuestDialog() {
        DiscussionsTest.start();
        tap("Discussions");
        waitFor(DiscussionsTest.SANTE_POST);
        Host.current.findViewById(R.id.btRightOne).performClick();
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Guest".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()), 10000));
        assertTrue(Host.current instanceof MenuActivity);
    }

    @Test
    public void memberPublishesAnAlbumFromAGroup() throws Exception {
        signIn();
        tap(Host.current.findViewById(R.id.lvMenu), "Santé numérique");
        waitFor("Échanges autour de la e-santé et des dispositifs médicaux connectés.");
        Host.current.findViewById(R.id.btRightOne).performClick();
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Publish".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()), 10000));
        // Entry 1 of the Publish dialog leads to a picture request that accepts several items.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        // two pictures from the gallery
        Intent request = ProfileTest.other(Intent.ACTION_GET_CONTENT);
        Intent picked = new Intent();
        // Two URIs go back as ClipData, the form a multiple pick returns, with an empty label.
        picked.setClipData(ClipData.newRawUri("", picture()));
        picked.getClipData().addItem(new ClipData.Item(picture()));
        Host.answer(request, Activity.RESULT_OK, picked);
        assertTrue(Host.runUntil(() -> Host.current.findViewById(R.id.ivAddPhoto) != null, 10000));
        // a tap on a picture shows it in the viewer, which reads it through the app's provider
        assertTrue(Host.runUntil(() -> Host.current.findViewById(R.id.sLoad) != null
                && Host.current.findViewById(R.id.sLoad).getVisibility() == View.GONE, 10000));
        Host.current.findViewById(R.id.iv_album_item).performClick();
        // The viewer is handed a content URI that the resolver can open, not a file path.
        Uri shown = ProfileTest.other(Intent.ACTION_VIEW).getData();
        assertEquals("content", shown.getScheme());
        assertTrue(Host.current.getContentResolver().openInputStream(shown) != null);
        ((EditText) Host.current.findViewById(R.id.etContent)).setText("Le stand du salon");
        Host.current.findViewById(R.id.btRightOne).performClick();
        // the album goes through the upload service, which Android starts: media host, then media2
        Intent[] upload = new Intent[1];
        assertTrue(Host.runUntil(() -> (upload[0] = shadowOf(Host.current.getApplication()).getNextStartedService()) != null
                && PostAlbumService.class.getName().equals(upload[0].getComponent().getClassName()), 10000));
        // Robolectric does not run the started service, so it is built and started here.
        Robolectric.buildService(PostAlbumService.class, upload[0]).create().startCommand(0, 1);
        assertTrue(Host.runUntil(() -> post("Le stand du salon") != null, 20000));
        // Both pictures were uploaded as media of the one post.
        assertEquals(2, post("Le stand du salon").getAsJsonArray("mediaIds").size());
    }

    /** A small picture the gallery hands back. */
    static Uri picture() {
        // Same PNG set-up as ProfileTest.pickPicture, but the URI is returned without answering a
        // request, so several can go into one result.
        Uri uri = Uri.parse("content://media/picked/" + System.nanoTime());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(Host.current.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }
}
