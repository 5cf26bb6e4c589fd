/*
 * Covers sign-in, sign-up and password recovery through the app's real screens. openLogin walks
 * from the launched menu to the login activity. Tests then type into fields found by id, click
 * buttons directly, and check toasts, dialogs, menu entries and the state the backend recorded.
 * Social sign-in runs through browse, which fetches the page the app's web view asked for without
 * following redirects. It then passes the redirect target to the app's WebViewClient, as a real
 * web view would. The helpers are package-visible and reused by other tests, and every wait goes
 * through Host.runUntil so the looper keeps running.
 */
package com.galrolix.polescs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galrolix.framework.activity.LoginActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.main.GalrolixApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/** A guest signs in from the menu by e-mail or a social network, recovers a password, or signs up. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    static List<String> menu() {
        // Only the visible, non-empty texts of the menu list, in screen order; a ListView only has
        // children for the rows it has laid out.
        return Host.texts(Host.current.findViewById(R.id.lvMenu));
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** From the start as a guest, the menu's register entry opens the login screen. */
    static void openLogin() {
        Host.launch();
        // A guest is recognised by the account-creation entry in the menu.
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && menu().contains("CREATE AN ACCOUNT"), 30000));
        View entry = find(Host.current.findViewById(R.id.lvMenu), "CREATE AN ACCOUNT");
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        // The label itself has no listener, so the climb reaches the menu row that reacts to the
        // tap.
        entry.performClick();
        // The login activity is started by the app; runUntil picks up that request and starts it.
        assertTrue(Host.runUntil(() -> Host.current instanceof LoginActivity, 10000));
    }

    /** Plays the web view's part: loads the page the app asked for and hands its redirect to the app's client. */
    static void browse(Dialog dialog) throws Exception {
        WebView web = dialog.findViewById(R.id.webview);
        // The app loads its URL after the dialog opens, so the test waits until the shadow has
        // recorded one.
        assertTrue(Host.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 10000));
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302 and its Location header stay readable; that
        // Location is the callback address the app expects back.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        // Handing the Location to shouldOverrideUrlLoading is what a real web view does on
        // navigation, so the app's callback handling runs unchanged.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location"));
    }

    /** The sign-in with a network that Thomas linked ends on the menu with his entry. */
    static void signedInAsThomas() {
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast("You are signed in."), 30000));
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && menu().contains("Thomas Bernard"), 30000));
        // A successful sign-in must also remove the guest entry, not just add the member's name.
        assertFalse(menu().contains("CREATE AN ACCOUNT"));
    }

    @Test
    public void memberSignsInByEmail() throws Exception {
        // The chat server must be running before sign-in so the app can authenticate to it
        // afterwards.
        backend.ChatServer.start();
        openLogin();
        // The exact order of the social buttons is checked, separator text included.
        assertEquals(Arrays.asList("LinkedIn", "Twitter", "Facebook", "─────── OR ───────", "Sign up with e-mail"),
                Host.texts(Host.current.findViewById(R.id.llSocialNetworks)));
        assertEquals(View.VISIBLE, Host.current.findViewById(R.id.pvGuestCancel).getVisibility());
        tap("Already have an account? Sign in");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View login = dialog.findViewById(R.id.btLogin);

        // The fields are checked locally and in order, identifier first and then password, each
        // with its own toast and without any request.
        login.performClick();
        assertEquals("Please enter your e-mail or nickname.", ShadowToast.getTextOfLatestToast());
        type(dialog.getWindow().getDecorView(), R.id.etIdentifier, "claire.martin@acme.example");
        login.performClick();
        assertEquals("Please enter your password.", ShadowToast.getTextOfLatestToast());
        type(dialog.getWindow().getDecorView(), R.id.etPassword, "wrong");
        login.performClick();
        // A wrong password is answered by the server, hence the wait; the dialog stays open for
        // another try.
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast("Wrong password."), 10000));
        assertTrue(dialog.isShowing());

        type(dialog.getWindow().getDecorView(), R.id.etPassword, "Pscs2019!");
        login.performClick();
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && menu().contains("Claire Martin"), 30000));
        // Success closes the dialog and brings back the menu showing the member's name.
        assertFalse(dialog.isShowing());
        assertFalse(menu().contains("CREATE AN ACCOUNT"));
        // signed in, without a restart, to the chat server too
        assertTrue(Host.runUntil(() -> GalrolixApp.getInstance().getXmppService().isAuthenticated(), 30000));
    }

    @Test
    public void memberLinksFacebookFromSettings() {
        DiscussionsTest.signIn();
        ProfileTest.openMine(3);
        // The configure button only exists once the profile page has loaded, so the test waits for
        // it first.
        assertTrue(Host.runUntil(() -> Host.current.findViewById(R.id.btConfigure) != null, 20000));
        Host.current.findViewById(R.id.btConfigure).performClick();
        assertTrue(Host.runUntil(() -> screen().contains("Connected to Facebook stand-in"), 20000));
        // The backend links exactly one service to the signed-in account, and the other account
        // does not receive it.
        assertEquals(Arrays.asList("FACEBOOK facebook-stand-in"), backend.BackendServer.services("claire.martin@acme.example"));
        assertFalse(backend.BackendServer.services("thomas.bernard@acme.example").contains("FACEBOOK facebook-stand-in"));
    }

    @Test
    public void forgottenPasswordSendsTheMail() {
        openLogin();
        tap("Already have an account? Sign in");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Forgot password?");
        // The recovery screen is ready only once its send button has a click listener.
        assertTrue(Host.runUntil(() -> Host.current.findViewById(R.id.btValid) != null && Host.current.findViewById(R.id.btValid).hasOnClickListeners(), 10000));
        View send = Host.current.findViewById(R.id.btValid);

        // Validation goes from empty to malformed, each answered by an alert rather than a toast;
        // only a well-formed address reaches the server.
        type(Host.current.getWindow().getDecorView(), R.id.etEmail, "");
        send.performClick();
        assertEquals("Please enter your e-mail address.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        type(Host.current.getWindow().getDecorView(), R.id.etEmail, "claire.martin");
        send.performClick();
        assertEquals("Please enter a valid e-mail address.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        type(Host.current.getWindow().getDecorView(), R.id.etEmail, "claire.martin@acme.example");
        send.performClick();
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast("An e-mail has been sent to reset your password."), 10000));
        // After the mail is sent, the app returns to the login screen.
        assertTrue(Host.runUntil(() -> Host.current instanceof LoginActivity, 10000));
    }

    @Test
    public void newMemberSignsUpThenActivates() throws Exception {
        openLogin();
        tap("Sign up with e-mail");
        assertTrue(Host.runUntil(() -> screen().contains("Create your account"), 10000));
        View form = Host.current.getWindow().getDecorView();
        type(form, R.id.etNickname, "lea");
        type(form, R.id.etEmail, "lea.roux@acme.example");
        type(form, R.id.etPassword, "Lea2019!");
        type(form, R.id.etConfirmPassword, "Lea2019!");
        ((CheckBox) form.findViewById(R.id.cbSelect)).setChecked(true);
        // The same right-hand button submits both the account step and the profile step of the
        // sign-up.
        Host.current.findViewById(R.id.btRightOne).performClick();

        assertTrue(Host.runUntil(() -> screen().contains("Your profile"), 10000));
        form = Host.current.getWindow().getDecorView();
        // The first name is typed in lower case, while the final menu check expects it
        // capitalised.
        type(form, R.id.etFirstname, "léa");
        type(form, R.id.etLastname, "Roux");
        Host.current.findViewById(R.id.btRightOne).performClick();
        assertTrue(Host.runUntil(() -> screen().contains("An e-mail has been sent to you."), 30000));

        // the new member follows the link of the activation mail, then confirms
        String link = backend.SubscriptionApi.mails.get("lea.roux@acme.example");
        // Fetching the mailed link activates the account on the server; the app's Validate is only
        // tapped after a 200.
        assertEquals(200, ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());
        tap("Validate");
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && menu().contains("Léa Roux"), 30000));
    }

    @Test
    public void memberSignsInWithTwitter() throws Exception {
        openLogin();
        tap("Twitter");
        // Sign-in with this network opens a dialog that holds a web view, so the test waits for
        // both before browsing.
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.webview) != null, 10000));
        browse(ShadowDialog.getLatestDialog());
        signedInAsThomas();
    }

    @Test
    public void memberSignsInWithLinkedin() throws Exception {
        openLogin();
        tap("LinkedIn");
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.webview) != null, 10000));
        browse(ShadowDialog.getLatestDialog());
        signedInAsThomas();
    }

    @Test
    public void memberSignsInWithFacebookFromTheGuestDialog() {
        // a guest taps the message icon, which needs an account
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && menu().contains("CREATE AN ACCOUNT"), 30000));
        // As a guest, this button opens an alert titled Guest whose first item leads to the login
        // screen.
        Host.current.findViewById(R.id.btRightOne).performClick();
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertEquals("Guest", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(Host.runUntil(() -> Host.current instanceof LoginActivity, 10000));
        // Unlike the other networks, this sign-in runs no browse step before the success toast and
        // the menu are expected.
        tap("Facebook");
        signedInAsThomas();
    }
}
