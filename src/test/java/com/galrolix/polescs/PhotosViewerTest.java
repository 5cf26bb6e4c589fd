/*
 * Covers the photo viewer on the signed-in member's own profile, using helpers from the discussion
 * and profile tests. The test opens the first album photo while holding the backend's lock, so the
 * image cannot arrive yet, and checks that saving is refused. It then saves, likes, shares and
 * deletes, checking each effect in the gallery folder, the backend's profile JSON or Host.others.
 * control reads the activity's private controlBarDisplayed flag by reflection to decide whether
 * one extra click is needed to bring the hidden bar back.
 */
package com.galrolix.polescs;

import static com.galrolix.polescs.DiscussionsTest.signIn;
import static com.galrolix.polescs.DiscussionsTest.tap;
import static com.galrolix.polescs.DiscussionsTest.waitFor;
import static com.galrolix.polescs.ProfileTest.alert;
import static com.galrolix.polescs.ProfileTest.dialog;
import static com.galrolix.polescs.ProfileTest.photos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.GalrolixViewPager;
import com.galrolix.framework.main.GalrolixApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/** The photo viewer: swipe through an album, like, save to the gallery, delete one's own photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotosViewerTest extends AppTest {

    /** Taps a button of the viewer's control bar, showing the bar first when it has hidden itself. */
    static void control(int id) throws Exception {
        View button = Host.current.findViewById(id);
        // Reflection ties this helper to the private field's name; a renamed field throws
        // NoSuchFieldException.
        Field shown = PhotosViewerActivity.class.getDeclaredField("controlBarDisplayed");
        shown.setAccessible(true);
        if (!shown.getBoolean(Host.current)) {
            // While the bar is hidden, the first click only shows it, so a second click is needed
            // to run the action.
            button.performClick();
        }
        button.performClick();
    }

    /** The LIKE action of a photo of a profile, as the server gives it to the profile's owner. */
    static JsonObject like(long profileId, long mediaId) {
        // Scans the owner's medias for the id and takes its first action, so LIKE must come first
        // in that array.
        for (JsonElement media : backend.BackendServer.profile(profileId).getAsJsonArray("medias")) {
            if (media.getAsJsonObject().get("mediaId").getAsLong() == mediaId) {
                return media.getAsJsonObject().getAsJsonArray("actions").get(0).getAsJsonObject();
            }
        }
        // Returns null for an unknown id, so a chained get in the callers would throw.
        return null;
    }

    @Test
    public void viewLikeSaveAndDeleteMyPhotos() throws Exception {
        signIn();
        tap(Host.current.findViewById(R.id.lvMenu), "Claire Martin");
        waitFor("Chargée de mission innovation");
        AdapterView<?> slider = Host.current.findViewById(R.id.hlvAlbum);
        // before the picture has come from a slow network there is nothing to save
        synchronized (backend.BackendServer.lock()) {
            slider.performItemClick(slider.getChildAt(0), 0, 0);
            assertTrue(Host.runUntil(() -> Host.current instanceof PhotosViewerActivity, 10000));
            control(R.id.btControlDownload);
            assertEquals("Please wait until the photo is loaded.", ShadowToast.getTextOfLatestToast());
        }
        // Once the lock is released, the image arrives, and a drawable on the view marks it as
        // loaded.
        assertTrue(Host.runUntil(() -> ((ImageView) Host.current.findViewById(R.id.photoViewa)).getDrawable() != null, 20000));
        File folder = new File(Environment.getExternalStorageDirectory() + GalrolixApp.getInstance().getConfiguration().getGalleryPath());
        // The count is taken relative to files already present: 3 files before must become 4 after
        // the download.
        int saved = folder.exists() ? folder.list().length : 0;
        control(R.id.btControlDownload);
        assertTrue(Host.runUntil(() -> "The photo has been downloaded.".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(saved + 1, folder.list().length);

        control(R.id.btControlLike);
        // Liking changes the backend: the action of media 206 on profile 10 becomes executed, with
        // a count of 1.
        assertTrue(Host.runUntil(() -> like(10, 206).get("executed").getAsBoolean(), 20000));
        assertEquals(1, like(10, 206).get("count").getAsInt());

        // the next photo of the album: Share gives its own link, then it is deleted after the confirmation
        ((GalrolixViewPager) Host.current.findViewById(R.id.photosPager)).setCurrentItem(1);
        // A condition that never holds runs the looper for 200 ms so the page change can settle;
        // the result is ignored.
        Host.runUntil(() -> false, 200);
        control(R.id.btControlShare);
        assertTrue(Host.runUntil(() -> !Host.others.isEmpty(), 10000));
        // The share goes out as a chooser, and the wrapped send intent carries the photo's link in
        // EXTRA_TEXT.
        Intent shared = Host.others.get(Host.others.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://content.acme.example/seed/claire-1.png", shared.getStringExtra(Intent.EXTRA_TEXT));
        control(R.id.btControlDelete);
        assertEquals("Delete this photo?", alert());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmed delete, the profile keeps one photo, and it must be 206, so the one
        // removed is the one opened on the second page.
        assertTrue(Host.runUntil(() -> photos(10) == 1, 20000));
        assertEquals(206, backend.BackendServer.profile(10).getAsJsonArray("medias").get(0).getAsJsonObject().get("mediaId").getAsLong());
    }
}
