/*
 * Drives a login screen with two entry points, a QR scan and a manual-entry link, and both end in
 * the same credentials dialog. A scan stores the decoded text in identifierStocked and opens the
 * dialog, which pre-fills its identifier field from that value; the manual link opens the dialog
 * with whatever identifier was last stored. The dialog checks both fields before passing
 * LoginModel's login result to a task that runs asynchronously and closes the dialog on success.
 * Scanning is gated by a permission check, and a permission result comes back through
 * onActivityResult, which retries the scan. In guest mode, the back key starts authentication
 * instead of the default back handling.
 */
package com.galrolix.framework.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.component.PermissionManager;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.component.scanner.ScannerFragment;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.LoginWeezeventTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.ForgotPasswordFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.SynchronizationModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.google.zxing.Result;

import java.util.Locale;

public class CustomLoginActivity extends LoginActivity {

    private TextView tvManual;
    private PictoView pvBtScan;
    private TextView tvBtScan;
    private LinearLayout rlBtScan;

    /**
     * Holds the last identifier entered or scanned. It survives between dialog openings, so each
     * new login dialog is pre-filled. Every scan result and every login click overwrites it, even
     * a click that is then rejected for a missing password.
     */
    private String identifierStocked;

    @Override
    public void init () {
        ivBackground = (ImageView) findViewById(R.id.ivBackground);
        pvGuestCancel = (PictoView) findViewById(R.id.pvGuestCancel);
        tvEnvironmentName = (TextView) findViewById(R.id.tvEnvironmentName);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSubtitle = (TextView) findViewById(R.id.tvSubtitle);
        tvFooter = (TextView) findViewById(R.id.tvFooter);
        tvManual = (TextView) findViewById(R.id.tvEnterManually);

        pvBtScan = (PictoView) findViewById(R.id.pvBtScan);
        tvBtScan = (TextView) findViewById(R.id.tvBtScan);
        rlBtScan = (LinearLayout) findViewById(R.id.rlBtScan);

        String environmentName = GalrolixApp.getInstance().getEnvironment().getName();
        // When the environment has no name, the label keeps the text from its layout.
        if (environmentName != null) {
            tvEnvironmentName.setText(environmentName);
        }

        tvTitle.setText(Resources.StringResources.LOGIN_TITLE);

        tvFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
            }
        });

        pvBtScan.setChar(PictoCollection.QRCODE);
        // Uppercased with the device locale, so the label follows local casing rules.
        tvBtScan.setText(Resources.StringResources.SCAN_INVITATION.toUpperCase(Locale.getDefault()));
        rlBtScan.setVisibility(View.VISIBLE);

        rlBtScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                launchScan();
            }
        });

        // Manual entry skips scanning and opens the credentials dialog with the last stored
        // identifier, if there is one.
        tvManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                loginWithId();
            }
        });

    }

    @Override
    public int getActivityLayoutId () {
        return R.layout.custom_activity_login;
    }

    @Override
    public void onStart () {
        super.onStart();

        // Analytics
        GoogleAnalyticsModel.getInstance().sendAnalyticsView(this, "Login");

        // Any running synchronization is cancelled each time the login screen becomes visible.
        SynchronizationModel.getInstance().cancelSynchronization();
    }

    @Override
    public void onResume () {
        super.onResume();
        // Registered on every resume, not only on creation, so returning from another screen makes
        // this activity current again.
        Util.setCurrentActivity(this);
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();

        System.gc();
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // Back is consumed only when guest mode is allowed and nobody is logged in; authentication
        // then starts instead. Any other key, or back in any other state, goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().isAllowGuestMode() && !LoginModel.getInstance().isLogged()) {
            launchAuthenticate();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void launchAuthenticate () {
        new AuthenticateTask(false, false, true, this).execute(null);
    }


    private void callLoginDialog () {

        final Dialog myDialog;
        // Uses a platform Holo dialog theme; tapping outside the dialog dismisses it without
        // logging in.
        myDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        myDialog.setContentView(R.layout.dialog_login_weezevent);
        myDialog.setCanceledOnTouchOutside(true);

        final EditText etIdentifier = (EditText) myDialog.findViewById(R.id.etIdentifier);
        final EditText etPassword = (EditText) myDialog.findViewById(R.id.etPassword);
        // Pre-fills the field from a previous scan or attempt, so the user does not have to retype
        // the identifier.
        if (identifierStocked != null) {
            etIdentifier.setText(identifierStocked);
        }

        String forgotPassword = Resources.StringResources.LOGIN_DIALOG_FORGOT_PASSWORD;
        SpannableString spanString = new SpannableString(forgotPassword);
        // The underline covers the whole text, from index 0 to its length.
        spanString.setSpan(new UnderlineSpan(), 0, forgotPassword.length(), 0);


        TextView tvForgotName = (TextView) myDialog.findViewById(R.id.tvForgotPassword);
        tvForgotName.setText(spanString);

        tvForgotName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                BaseActivity.showActivity(CustomLoginActivity.this, ForgotPasswordFragment.createFragment(), false, false);
            }
        });


        final Button btLogin = (Button) myDialog.findViewById(R.id.btLogin);

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                // Stored trimmed before the check, e.g. "  abc  " becomes "abc", so a field
                // holding only spaces counts as empty.
                identifierStocked = etIdentifier.getText().toString().trim();

                if (identifierStocked.length() == 0) {
                    final Toast toast = Toast.makeText(CustomLoginActivity.this, Resources.StringResources.LOGIN_DIALOG_NO_IDENTIFIER, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                } else if (etPassword.getText().toString().trim().length() == 0) {
                    // A password made only of spaces is rejected here, with the same toast text as
                    // the identifier check.
                    final Toast toast = Toast.makeText(CustomLoginActivity.this, Resources.StringResources.LOGIN_DIALOG_NO_IDENTIFIER, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                } else {
                    // The keyboard is hidden for both fields, since either one may hold focus when
                    // the button is tapped or the done action fires.
                    Util.hideSoftKeyboard(CustomLoginActivity.this, etIdentifier);
                    Util.hideSoftKeyboard(CustomLoginActivity.this, etPassword);

                    // LoginModel.login runs here, on the UI thread, and the task receives its
                    // return value. The password is sent untrimmed, e.g. " pw " keeps its spaces.
                    LoginWeezeventTask task = new LoginWeezeventTask(CustomLoginActivity.this,
                            LoginModel.getInstance().login(identifierStocked, etPassword.getText().toString()));
                    // The task's own error display is turned off so errors are shown only by the
                    // toast in onError. The loading and progress indicators stay on.
                    task.setErrorVisible(false);
                    task.setLoadingVisible(true);
                    task.setProgressVisible(true);
                    task.setProgressMessage(Resources.StringResources.LOGIN_PROGRESS);

                    task.executeAsync(new Task.ITaskListener<String>() {
                        @Override
                        public void onStart () {

                        }

                        @Override
                        public void onSuccess (String message) {
                            // Only success closes the dialog; on error it stays open so the user
                            // can correct the fields.
                            myDialog.cancel();

                        }

                        @Override
                        public void onCancel () {

                        }

                        @Override
                        public void onError (Exception error) {

                            Toast.makeText(CustomLoginActivity.this, Resources.StringResources.SUBSCRIPTION_WRONG_EMAIL, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        etPassword.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The done action on the password field acts as a tap on the login button, so
                    // it runs the same checks.
                    btLogin.performClick();
                    return true;
                }
                return false;
            }
        });

        myDialog.show();
    }


    private void callManuallyTicketDialog () {

        final Dialog myDialog;
        myDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        myDialog.setContentView(R.layout.dialog_ticket);
        myDialog.setCanceledOnTouchOutside(true);

        final EditText etIdentifier = (EditText) myDialog.findViewById(R.id.etIdentifier);

        final Button btLogin = (Button) myDialog.findViewById(R.id.btValid);

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                String identifier = etIdentifier.getText().toString().trim();

                Util.hideSoftKeyboard(CustomLoginActivity.this, etIdentifier);

                loginWithId();
            }
        });

        etIdentifier.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btLogin.performClick();
                    return true;
                }
                return false;
            }
        });

        myDialog.show();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission flow returns here with REQUEST_SCAN_QR. launchScan checks the permission
        // again itself, so the result code is not inspected.
        if (requestCode == PermissionManager.REQUEST_SCAN_QR) {
            launchScan();
        }
    }

    private void launchScan () {
        // Without the permission, the method returns silently; a later result for REQUEST_SCAN_QR
        // calls it again.
        boolean permission = PermissionManager.checkPermission(this, PermissionManager.REQUEST_SCAN_QR);
        if (!permission) {
            return;
        }
        ScannerFragment dialog = new ScannerFragment();
        dialog.setResultHandler(new ScannerFragment.IScanHandleResult<Result>() {
            @Override
            public void handleResult (Result result) {
                // The decoded text becomes the stored identifier, so the dialog opened next shows
                // it pre-filled.
                identifierStocked = result.getText().toString();
                loginWithId();
            }
        });

        // Shown as a fragment of this activity, so the result handler updates this activity's
        // stored identifier.
        showFragment(dialog, false, false);
    }


    /**
     * Every login path goes through the credentials dialog. The identifier is handed over through
     * identifierStocked, not as an argument.
     */
    private void loginWithId () {
        callLoginDialog();
    }
}
