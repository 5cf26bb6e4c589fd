/*
 * Drives the app's profile screens under Robolectric and checks both what is shown and what the
 * test backend then holds for profile 10, the signed-in member. Shared helpers poll with
 * Host.runUntil, read the newest alert dialog, take intents meant for other apps from Host.others,
 * grant permission prompts, and answer picker requests with a generated PNG. Each test signs in
 * first through DiscussionsTest.signIn. openMine then opens her profile and picks a settings
 * entry: 0 for the edit form, 1 for the gallery, 2 for the functions, 3 for the account screen.
 * PublishTest calls allow, pickPicture and other.
 */
package com.galrolix.polescs;

import static com.galrolix.polescs.DiscussionsTest.screen;
import static com.galrolix.polescs.DiscussionsTest.signIn;
import static com.galrolix.polescs.DiscussionsTest.tap;
import static com.galrolix.polescs.DiscussionsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.album.PostAlbumService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A member's profile; my own profile, its edit, gallery, functions and settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /**
     * Seeded text of Thomas Bernard's post in the Start-ups group; seeing it shows the group feed
     * loaded, and finding it on his profile shows his posts are listed there.
     */
    static final String THOMAS_POST = "Nous recrutons un développeur mobile, contactez-moi.";

    static AlertDialog dialog() {
        // Returns the newest alert dialog Robolectric recorded, even one already dismissed, so
        // callers that need a live one go through alert().
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The message of the alert on screen, or null. */
    static String alert() {
        AlertDialog dialog = dialog();
        // A dismissed dialog reads as null, so a stale error alert never satisfies a later
        // assertion.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The signed-in member opens their profile from the menu and picks an entry of its settings button. */
    static void openMine(int entry) {
        tap(Host.current.findViewById(R.id.lvMenu), "Claire Martin");
        waitFor("Chargée de mission innovation", "Settings");
        tap("Settings");
        shadowOf(dialog()).clickOnItem(entry);
    }

    /** What the app asked of another app (dialer, picker) with this action. */
    static Intent other(String action) {
        // One-slot array because the lambda may only write through an effectively final local.
        Intent[] found = new Intent[1];
        assertTrue(action, Host.runUntil(() -> {
            // When several intents match, forEach leaves the last one in the slot.
            Host.others.stream().filter(i -> action.equals(i.getAction())).forEach(i -> found[0] = i);
            return found[0] != null;
        }, 10000));
        // Removing the intent makes a later call for the same action wait for a new one instead of
        // returning this one again.
        Host.others.remove(found[0]);
        return found[0];
    }

    /** The member allows what the app asks (storage, camera) in the system's prompt. */
    static void allow() {
        ShadowActivity.PermissionsRequest request = shadowOf(Host.current).getLastRequestedPermission();
        // Grants on the shadow application so later permission checks pass, then delivers the
        // result to the activity by hand, as the system prompt would.
        shadowOf(Host.current.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        Host.current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /** The picture picker answers the app's request with a small picture. */
    static void pickPicture() {
        Intent request = other(Intent.ACTION_GET_CONTENT);
        // nanoTime makes each picked URI distinct, so a second pick in one test gets its own
        // registration.
        Uri uri = Uri.parse("content://media/picked/" + System.nanoTime());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The supplier builds a new stream on each open, so the app can read the picture more than
        // once.
        shadowOf(Host.current.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        // Answers the GET_CONTENT request that other() took, with the URI as the result data.
        Host.answer(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void postAuthorOpensTheMembersProfile() {
        signIn();
        tap(Host.current.findViewById(R.id.lvMenu), "Start-ups");
        waitFor(THOMAS_POST);
        tap("Thomas Bernard posted - Start-ups");
        waitFor("BioTech Provence", "Thomas Bernard", "Directeur technique", "Call", "CTO de BioTech Provence.",
                "thomas.bernard@acme.example", "Company", "Entreprises - BioTech Provence", "Site de BioTech");
        // His album strip holds one seeded picture.
        assertEquals(1, ((AdapterView<?>) Host.current.findViewById(R.id.hlvAlbum)).getAdapter().getCount());
        tap("Call");
        // For a tel: URI the scheme-specific part is the bare number, so this checks what the
        // dialer was handed.
        assertEquals("+33 6 00 00 00 11", other(Intent.ACTION_DIAL).getData().getSchemeSpecificPart());

        // his posts come below the headers
        ListView list = Host.current.findViewById(android.R.id.list);
        assertTrue(Host.runUntil(() -> {
            // Jumping to the last row on each poll lets the list load further pages until his post
            // shows, for up to 20 seconds.
            list.setSelection(list.getCount() - 1);
            return screen().contains(THOMAS_POST);
        }, 20000));
    }

    @Test
    public void editMyProfile() {
        signIn();
        openMine(0);
        waitFor("First name *", "Last name *", "Title", "Phone number", "Biography");
        EditText firstname = Host.current.findViewById(R.id.etFirstname);
        EditText lastname = Host.current.findViewById(R.id.etLastname);
        // Saving with an empty first name shows this alert.
        firstname.setText("");
        Host.current.findViewById(R.id.btRightOne).performClick();
        assertEquals("Please enter your first name.", alert());
        // A last name of a single space also counts as missing.
        lastname.setText(" ");
        Host.current.findViewById(R.id.btRightOne).performClick();
        assertEquals("Please enter your last name.", alert());
        // Closes the error alert before the picture flow opens dialogs of its own.
        dialog().dismiss();

        firstname.setText("Claire");
        lastname.setText("Martin-Roux");
        ((EditText) Host.current.findViewById(R.id.etName)).setText("Responsable innovation");
        ((EditText) Host.current.findViewById(R.id.etPhone)).setText("+33 6 12 34 56 78");
        // The picture tap first asks for a permission; once it is granted, a choice dialog opens
        // whose entry 0 leads to the GET_CONTENT picker that pickPicture answers.
        Host.current.findViewById(R.id.wivProfile).performClick();
        allow();
        shadowOf(dialog()).clickOnItem(0);

        pickPicture();
        Host.current.findViewById(R.id.btRightOne).performClick();
        // Only the toast marks the save as done, so the test polls for it for up to 20 seconds.
        assertTrue(Host.runUntil(() -> "Your information has been saved.".equals(ShadowToast.getTextOfLatestToast()), 20000));

        // The server now holds first and last name joined as displayName, the title as name, the
        // phone, and a picture URL on the content host.
        JsonObject mine = backend.BackendServer.profile(10);
        assertEquals("Claire Martin-Roux", mine.get("displayName").getAsString());
        assertEquals("Responsable innovation", mine.get("name").getAsString());
        assertEquals("+33 6 12 34 56 78", mine.get("phone").getAsString());
        assertTrue(mine.get("pictureUrl").getAsString().startsWith("http://content.acme.example/image/"));

        Host.current.findViewById(R.id.btLeft).performClick();
        waitFor("Claire Martin-Roux", "Responsable innovation", "+33 6 12 34 56 78");
    }

    /**
     * Counts photos by the server's mediasCount, not by what the screen shows.
     */
    static int photos(long profileId) {
        return backend.BackendServer.profile(profileId).get("mediasCount").getAsInt();
    }

    static GridView grid(int count) {
        // Waits for an exact count on a shown grid, so a stale grid with more or fewer items keeps
        // the poll going.
        assertTrue(Host.runUntil(() -> {
            GridView grid = Host.current.findViewById(R.id.gvPictures);
            return grid != null && grid.isShown() && grid.getAdapter() != null && grid.getAdapter().getCount() == count;
        }, 20000));
        // Looked up again because the lambda's local is out of scope here.
        return Host.current.findViewById(R.id.gvPictures);
    }

    @Test
    public void galleryAddsAndDeletesMyPhotos() {
        signIn();
        openMine(1);
        // Her gallery starts with two seeded photos.
        grid(2);
        Host.current.findViewById(R.id.btRightOne).performClick();
        pickPicture();
        // the album screen sends the picture through the upload service, which Android starts
        assertTrue(Host.runUntil(() -> Host.current.findViewById(R.id.ivAddPhoto) != null, 10000));
        // On the album screen the same header button sends the album.
        Host.current.findViewById(R.id.btRightOne).performClick();
        Intent[] upload = new Intent[1];
        // getNextStartedService removes each intent it returns, so other started services are
        // passed over until the PostAlbumService one comes.
        assertTrue(Host.runUntil(() -> (upload[0] = shadowOf(Host.current.getApplication()).getNextStartedService()) != null
                && PostAlbumService.class.getName().equals(upload[0].getComponent().getClassName()), 10000));
        // Robolectric records the start but does not run the service, so the test builds it from
        // the captured intent and starts it with flags 0 and start id 1.
        Robolectric.buildService(PostAlbumService.class, upload[0]).create().startCommand(0, 1);
        // The upload took the server from 2 to 3 photos.
        assertTrue(Host.runUntil(() -> photos(10) == 3, 20000));

        // back on the profile, the gallery opened again shows it
        grid(2);
        // The gallery still open showed only two; leaving it and reopening it from Settings brings
        // the third.
        Host.current.findViewById(R.id.btLeft).performClick();
        waitFor("Settings");
        tap("Settings");
        shadowOf(dialog()).clickOnItem(1);
        GridView grid = grid(3);
        // Calls the long-press listener directly on the first cell, which asks for confirmation.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertEquals("Remove this photo from your album?", alert());
        // Confirming removes the photo on both sides: the grid and mediasCount drop back to 2.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        grid(2);
        assertEquals(2, photos(10));
    }

    /** The functions of my profile on the server, as "name=url" in their order. */
    static List<String> functions() {
        List<String> found = new ArrayList<>();
        for (JsonElement f : backend.BackendServer.profile(10).getAsJsonArray("functionList")) {
            // Only the first parameter's value is read, so each function needs at least one
            // parameter.
            found.add(f.getAsJsonObject().get("name").getAsString() + "="
                    + f.getAsJsonObject().getAsJsonArray("parameterList").get(0).getAsJsonObject().get("value").getAsString());
        }
        return found;
    }

    /** Taps the row of a list that shows this text. */
    static void tapRow(int listId, String text) {
        assertTrue(Host.runUntil(() -> {
            AbsListView list = Host.current.findViewById(listId);
            // Only laid-out rows are scanned, so the text must be on screen; i plus the first
            // visible position gives the adapter position.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (Host.texts(list.getChildAt(i)).contains(text)) {
                    // The || true ends the poll once a row is found, whatever performItemClick
                    // returns, so the row is clicked only once.
                    return list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0) || true;
                }
            }
            return false;
        }, 20000));
    }

    /** The grid of my functions once it shows these names. */
    static GridView myFunctions(String... names) {
        // Does not wait for the grid itself; callers that pause afterwards look it up again.
        waitFor(names);
        return Host.current.findViewById(R.id.ddgvFunctions);
    }

    /** Fills the function's address and saves it, back on my functions. */
    static void saveFunction(String url) {
        // Polls because the value form may not be up yet when the catalog row has just been
        // tapped.
        assertTrue(Host.runUntil(() -> Host.current.findViewById(R.id.etValue) != null, 10000));
        ((EditText) Host.current.findViewById(R.id.etValue)).setText(url);
        Host.current.findViewById(R.id.btRightOne).performClick();
        // Saving must land back on the menu screen, on the functions page.
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && screen().contains("My functions"), 10000));
    }

    @Test
    public void myFunctionsAddEditAndDelete() {
        signIn();
        openMine(2);
        waitFor("No functions available.");
        for (String name : new String[] {"Site web", "LinkedIn"}) {
            Host.current.findViewById(R.id.btRightOne).performClick();
            // The catalog is ready once its category headings show.
            waitFor("Réseaux sociaux", "Contact");
            tapRow(R.id.lvMyFunctionCatalog, name);
            // "Site web" and "LinkedIn" both have eight characters, so both addresses end in /8,
            // as the assertion below expects.
            saveFunction("http://claire.acme.example/" + name.length());
        }
        GridView grid = myFunctions("Site web", "LinkedIn");
        assertEquals(Arrays.asList("Site web=http://claire.acme.example/8", "LinkedIn=http://claire.acme.example/8"), functions());

        // A poll that never succeeds just runs the looper for one second, letting the grid settle.
        Host.runUntil(() -> false, 1000);
        grid = Host.current.findViewById(R.id.ddgvFunctions);
        // A tap on position 1, LinkedIn, opens its value form for editing.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        saveFunction("http://www.linkedin.com/in/claire");
        assertTrue(Host.runUntil(() -> functions().contains("LinkedIn=http://www.linkedin.com/in/claire"), 10000));

        // a long press edits the grid: one is deleted after the confirmation
        grid = myFunctions("Site web", "LinkedIn");
        // The long press puts the grid in edit mode, where each cell has a delete button.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        // A short run lets the edit-mode cells lay out before their delete button is looked up.
        Host.runUntil(() -> false, 200);
        ((GridView) Host.current.findViewById(R.id.ddgvFunctions)).getChildAt(0).findViewById(R.id.ibDelete).performClick();
        assertEquals("Remove this function?", alert());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming deletes Site web at position 0; only LinkedIn, with its edited address,
        // remains.
        assertTrue(Host.runUntil(() -> functions().size() == 1, 10000));
        assertEquals(Arrays.asList("LinkedIn=http://www.linkedin.com/in/claire"), functions());
    }

    @Test
    public void myFunctionsEditedOutsideTheMenuScreen() {
        signIn();
        // my profile from a link opens in a screen of its own, without the slide menu
        DeepLinkTest.open("https://www.acme.example/profile/10");
        waitFor("Chargée de mission innovation", "Settings");
        tap("Settings");
        shadowOf(dialog()).clickOnItem(2);
        waitFor("No functions available.");
        Host.current.findViewById(R.id.btRightOne).performClick();
        tapRow(R.id.lvMyFunctionCatalog, "Site web");
        assertTrue(Host.runUntil(() -> Host.current.findViewById(R.id.etValue) != null, 10000));
        ((EditText) Host.current.findViewById(R.id.etValue)).setText("http://claire.acme.example");
        Host.current.findViewById(R.id.btRightOne).performClick();
        // Unlike saveFunction, this waits only for the functions page and not for MenuActivity, as
        // this flow began from a link.
        assertTrue(Host.runUntil(() -> screen().contains("My functions") && Host.current.findViewById(R.id.ddgvFunctions) != null, 10000));
        GridView grid = myFunctions("Site web");
        // Edit mode turns the left header button into Cancel.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        waitFor("Cancel");
        // Cancel leaves the editing
        Host.current.findViewById(R.id.btLeft).performClick();
        assertTrue(Host.runUntil(() -> !screen().contains("Cancel") && screen().contains("Site web"), 10000));
    }

    @Test
    public void changePasswordThenSignOut() {
        signIn();
        openMine(3);
        waitFor("Signed in with ID Claire Martin (claire.martin@acme.example)", "Change password", "Sign out");
        tap("Change password");
        assertTrue(Host.runUntil(() -> Host.current.findViewById(R.id.etOldPassword) != null, 10000));
        EditText old = Host.current.findViewById(R.id.etOldPassword);
        EditText news = Host.current.findViewById(R.id.etNewPassword);
        EditText confirm = Host.current.findViewById(R.id.etConfirmPassword);
        // Each save with a field missing shows one alert, in this order: current, new,
        // confirmation, then a mismatch.
        Host.current.findViewById(R.id.btRightOne).performClick();
        assertEquals("Please enter your current password.", alert());
        old.setText("Pscs2019!");
        Host.current.findViewById(R.id.btRightOne).performClick();
        assertEquals("Please enter a new password.", alert());
        news.setText("Neuf2020!");
        Host.current.findViewById(R.id.btRightOne).performClick();
        assertEquals("Please confirm your new password.", alert());
        confirm.setText("Neuf2021!");
        Host.current.findViewById(R.id.btRightOne).performClick();
        assertEquals("The two new passwords do not match.", alert());
        dialog().dismiss();

        // With all three filled and matching, the account screen comes back and the server accepts
        // the new password.
        confirm.setText("Neuf2020!");
        Host.current.findViewById(R.id.btRightOne).performClick();
        waitFor("Sign out");
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.BackendServer.password("claire.martin@acme.example", "Neuf2020!"));

        tap("Sign out");
        // Signing out lands on the guest home, which offers account creation and shows the news.
        waitFor("CREATE AN ACCOUNT", "Appel à projets 2019");
    }
}
