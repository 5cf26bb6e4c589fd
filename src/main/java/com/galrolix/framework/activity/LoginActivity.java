/*
 * Builds the login screen from the app-wide configuration: environment name, title, social-network
 * buttons placed by their configured order, an optional separator, an email button and a footer.
 * The highlight-connection flag decides which of the footer and the email button opens the email
 * dialog and which opens the subscription flow. When guest mode is allowed and nobody is logged
 * in, the cancel pictogram or the back key starts credential-less authentication. The email dialog
 * checks the trimmed identifier and password, then runs the task from getLoginTask asynchronously
 * and closes only on a non-null result. The static showActivity methods open whichever login class
 * the configuration names, falling back to this one.
 */
package com.galrolix.framework.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.BorderButton;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.FacebookConfiguration;
import com.galrolix.framework.configuration.GooglePlusConfiguration;
import com.galrolix.framework.configuration.LinkedinConfiguration;
import com.galrolix.framework.configuration.LoginConfiguration;
import com.galrolix.framework.configuration.SocialNetworkConfiguration;
import com.galrolix.framework.configuration.TwitterConfiguration;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.AuthenticateTask.AuthenticateType;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.LoginTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.ForgotPasswordFragment;
import com.galrolix.framework.fragment.SubscriptionOne;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.SynchronizationModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Open main user authentication screen.
 */
@SuppressLint("ClickableViewAccessibility")
public class LoginActivity extends BaseActivity {
    // -----------------------------------------
    // Attributes
    // -----------------------------------------
    protected ImageView ivBackground;
    /**
     * Cancel pictogram, shown only when guest mode is allowed; its touch listener recolors it and
     * its click either authenticates as guest or closes the screen.
     */
    protected PictoView pvGuestCancel;
    protected TextView tvEnvironmentName;
    protected TextView tvTitle;
    protected TextView tvSubtitle;
    protected ImageView ivLogo;
    protected TextView tvFooter;
    /**
     * Container that init clears and refills in a fixed order: social buttons, then the separator,
     * then the email button.
     */
    protected LinearLayout llSocialNetworks;

    /**
     * Inflated in onCreate before init runs, so an overriding layout must still provide every view
     * id that init looks up.
     */
    public int getActivityLayoutId() {
        return R.layout.activity_login;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCheckLogged(false);
        setContentView(getActivityLayoutId());
        Util.setLoginActivity(this);
        GalrolixApp.getInstance().getConfiguration().setPendingFragment(null);

        hideNavigationBar();

        // Initialize activity
        init();

        // Calculate hash for facebook integration
        try {
            // init runs before this block, so the screen is already built even if the package
            // lookup or digest fails; both failures are only printed. Each signing certificate's
            // digest is logged in Base64 under a Facebook key-hash tag, so the value can be read
            // from logcat.
            PackageInfo info = getPackageManager().getPackageInfo(getApplicationContext()
                                                                                          .getPackageName(),
                                                                  PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                // A new digest is created per signature, so each logged hash covers one
                // certificate only; the standard "SHA" algorithm is SHA-1, which gives a 20-byte
                // hash.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("Facebook KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public void init() {
        ivBackground = findViewById(R.id.ivBackground);
        pvGuestCancel = findViewById(R.id.pvGuestCancel);
        tvEnvironmentName = findViewById(R.id.tvEnvironmentName);
        tvTitle = findViewById(R.id.tvTitle);
        tvSubtitle = findViewById(R.id.tvSubtitle);
        tvFooter = findViewById(R.id.tvFooter);
        llSocialNetworks = findViewById(R.id.llSocialNetworks);

        // Environment name
        String environmentName = GalrolixApp.getInstance().getEnvironment().getName();
        // With a null name the label keeps whatever text the layout gives it.
        if (environmentName != null) {
            tvEnvironmentName.setText(environmentName);
        }

        // Title
        tvTitle.setText(GalrolixApp.getInstance().getConfiguration().getLoginConfiguration()
                                  .getLoginTitle());

        // Highlight mode swaps roles: the footer goes to subscription and the email button opens
        // the dialog; without it the footer opens the dialog and the email button goes to
        // subscription.
        if (GalrolixApp.getInstance()
                       .getConfiguration()
                       .getLoginConfiguration().isHighlightConnection()) {
            tvFooter.setOnClickListener(getSubscriptionAction());
        } else {
            tvFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callLoginDialog();
                }
            });
        }

        // Guest Cancel
        if (GalrolixApp.getInstance().getConfiguration().getLoginConfiguration()
                       .isAllowGuestMode()) {
            // The touch listener returns false, so this click listener still fires after the color
            // change.
            pvGuestCancel.setOnTouchListener(pictoViewOnTouchListener);
            pvGuestCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same button serves two states: before login it starts guest
                    // authentication, and after login it simply leaves the screen.
                    if (!LoginModel.getInstance()
                                   .isLogged()) {
                        // Authenticate as guest
                        launchAuthenticate();
                    } else {
                        // Just close this activity
                        onBackPressed();
                    }
                }
            });
            pvGuestCancel.setVisibility(View.VISIBLE);
        } else {
            pvGuestCancel.setVisibility(View.GONE);
        }

        // Social networks
        FacebookConfiguration fbConfiguration = GalrolixApp.getInstance().getConfiguration()
                                                           .getFacebookConfiguration();
        TwitterConfiguration twConfiguration = GalrolixApp.getInstance().getConfiguration()
                                                          .getTwitterConfiguration();
        LinkedinConfiguration lConfiguration = GalrolixApp.getInstance().getConfiguration()
                                                          .getLinkedinConfiguration();
        GooglePlusConfiguration gpConfiguration = GalrolixApp.getInstance().getConfiguration()
                                                             .getGooglePlusConfiguration();

        // True when at least one network is enabled; it controls both clearing the container and
        // adding the separator.
        boolean sn = fbConfiguration.isConnectEnabled() || twConfiguration.isConnectEnabled() ||
                lConfiguration.isConnectEnabled() || gpConfiguration.isConnectEnabled();

        // Buttons sorted by their configured order number
        View[] views = new View[4];
        // Each enabled button is stored at its network's order number, so enabled networks need
        // distinct order numbers from 0 to 3: a duplicate overwrites the earlier button and any
        // other value throws ArrayIndexOutOfBoundsException. Example: Twitter at 0 and Facebook at
        // 2 gives Twitter first, then Facebook, with the empty slots skipped.
        if (fbConfiguration.isConnectEnabled()) {
            views[fbConfiguration.getOrderNum()] = createSocialNetworkButton(fbConfiguration, R.layout.button_facebook,
                                           AuthenticateType.FACEBOOK);
        }
        if (twConfiguration.isConnectEnabled()) {
            views[twConfiguration.getOrderNum()] = createSocialNetworkButton(twConfiguration, R.layout.button_twitter,
                                           AuthenticateType.TWITTER);
        }
        if (lConfiguration.isConnectEnabled()) {
            views[lConfiguration.getOrderNum()] = createSocialNetworkButton(lConfiguration, R.layout.button_linkedin,
                                          AuthenticateType.LINKEDIN);
        }
        if (gpConfiguration.isConnectEnabled()) {
            views[gpConfiguration.getOrderNum()] = createSocialNetworkButton(gpConfiguration, R.layout.button_google_plus,
                                           AuthenticateType.GOOGLEPLUS);
        }

        // With no network enabled, children already in the container from the layout are left in
        // place.
        if (sn) {
            // Remove possible views
            llSocialNetworks.removeAllViews();

            // Add views
            for (View v : views) {
                // Slots stay null for disabled networks or when inflation returned null, and are
                // skipped here.
                if (v != null) {
                    llSocialNetworks.addView(v);
                }
            }
        }

        // Made visible in every case, because the email button may still be added even with no
        // social buttons.
        llSocialNetworks.setVisibility(View.VISIBLE);

        // Only the DEFAULT subscription type gets the separator, the email button and the footer;
        // any other type hides the footer and adds nothing more.
        if (GalrolixApp.getInstance().getConfiguration().getLoginConfiguration()
                       .getTypeSubscription() == LoginConfiguration.TypeSubscription.DEFAULT) {
            // Add label for login with email
            if (sn) {
                // The separator is added only when social buttons come before it; its label is
                // uppercased with the device locale and framed by box-drawing dashes.
                GalrolixTextView tvSeparator = new GalrolixTextView(this);
                tvSeparator.setText("─────── " +
                                            Resources.StringResources.LOGIN_BUTTON_CONNECTION_SEPARATOR.toUpperCase(
                                                    Locale.getDefault()) + " ───────");
                tvSeparator.setGravity(Gravity.CENTER);
                tvSeparator.setTextColor(getResources().getColor(R.color.activity_login_main_color));
                tvSeparator.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                        getResources().getDimension(R.dimen.global_text_size_h3));
                LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The resource dimensions are floats in pixels; the int cast truncates, so 12.7
                // becomes 12.
                separatorParams.bottomMargin = (int) Resources.DimenResources.LOGIN_BUTTON_CONNECTION_SEPARATOR_BOTTOM_MARGIN;
                separatorParams.topMargin = (int) Resources.DimenResources.LOGIN_BUTTON_CONNECTION_SEPARATOR_TOP_MARGIN;

                tvSeparator.setLayoutParams(separatorParams);
                llSocialNetworks.addView(tvSeparator);
            }

            // These defaults apply without highlight mode; highlight mode replaces both strings
            // below.
            String loginButton = Resources.StringResources.LOGIN_BUTTON_EMAIL;
            String footerText = Resources.StringResources.YOU_ALREADY_HAVE_AN_ACCOUNT;
            if (GalrolixApp.getInstance()
                           .getConfiguration()
                           .getLoginConfiguration().isHighlightConnection()) {
                loginButton = Resources.StringResources.LOGIN_BUTTON_EMAIL2;
                footerText = Resources.StringResources.YOU_DONT_HAVE_AN_ACCOUNT;
            }

            // Passing the container with attachToRoot false lets the layout's params resolve
            // against it, while the single addView below does the attaching.
            View email = getLayoutInflater().inflate(R.layout.button_email, llSocialNetworks, false);
            if (email != null) {
                // The label is set only when the inflated root is a BorderButton; otherwise the
                // layout's own text stays.
                if (email instanceof BorderButton) {
                    ((BorderButton) email).setText(loginButton);
                }
                if (GalrolixApp.getInstance()
                               .getConfiguration()
                               .getLoginConfiguration().isHighlightConnection()) {
                    email.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callLoginDialog();
                        }
                    });
                } else {
                    email.setOnClickListener(getSubscriptionAction());
                }
                llSocialNetworks.addView(email);
            }

            // Parsed as HTML, so markup inside the footer string resource is rendered, not shown
            // as text.
            tvFooter.setText(Html.fromHtml(footerText));
            tvFooter.setVisibility(View.VISIBLE);
        } else {
            tvFooter.setVisibility(View.GONE);
        }
    }

    /**
     * A new listener is returned on each call; every click calls init on the shared
     * SubscriptionModel before opening the first subscription fragment.
     */
    public View.OnClickListener getSubscriptionAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubscriptionModel.getInstance().init();
                BaseActivity.showActivity(LoginActivity.this, new SubscriptionOne(), false, false);
            }
        };
    }


    @Override
    public void onStart() {
        super.onStart();
        // For Google Analytics
        GoogleAnalyticsModel.getInstance().sendAnalyticsView(this, "Login");
        // Runs on every start, including a return from another screen, so any running
        // synchronization is cancelled whenever login comes to the front.
        SynchronizationModel.getInstance().cancelSynchronization();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updated on every resume, so Util's current activity points here whenever this screen is
        // back on top.
        Util.setCurrentActivity(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a hint to the VM; the collection may or may not happen.
        System.gc();
    }

    /**
     * In guest mode, while nobody is logged in, Back starts guest authentication and the event is
     * consumed so the screen does not close; in every other case the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check field and key
        if (keyCode == KeyEvent.KEYCODE_BACK && GalrolixApp.getInstance()
                                                           .getConfiguration()
                                                           .getLoginConfiguration().isAllowGuestMode() &&
                !LoginModel.getInstance()
                           .isLogged()) {
            // Authenticate as guest
            launchAuthenticate();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Autentica el usuario sin credenciales.
     */
    private void launchAuthenticate() {
        // Started with a null argument; the same call serves both the cancel pictogram and the
        // Back key.
        new AuthenticateTask(false, false, true, this).execute(null);
    }

    /**
     * Crea el botón de login para la red social correspondiente
     *
     * @param configuration Configuración de la red social
     * @param layoutId      Identificador del layout a "inflar"
     * @param type          Identificador del tipo de autenticación
     * @return La vista
     */
    private View createSocialNetworkButton(SocialNetworkConfiguration configuration,
                                           int layoutId, final AuthenticateType type) {
        // A null view is returned as is, and init skips it when filling the container.
        View v = getLayoutInflater().inflate(layoutId, llSocialNetworks, false);
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type is captured per button; each tap starts a new task, so repeated
                    // taps start several.
                    new AuthenticateTask(type, LoginActivity.this).execute(null);
                }
            });
        }

        return v;
    }

    /**
     * Show login email dialog
     */
    private void callLoginDialog() {
        // The dialog and its fields are built anew on every call, so both inputs start empty each
        // time.
        Dialog myDialog;

        // Create a new dialog window
        myDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        myDialog.setContentView(R.layout.dialog_login);
        myDialog.setCanceledOnTouchOutside(true);
        // Get edit texts
        final EditText etIdentifier = myDialog.findViewById(R.id.etIdentifier);
        final EditText etPassword = myDialog.findViewById(R.id.etPassword);
        String forgotMessage = Resources.StringResources.LOGIN_DIALOG_FORGOT_PASSWORD;
        SpannableString content = new SpannableString(forgotMessage);
        // The underline covers the whole message, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, forgotMessage.length(), 0);
        TextView tvForgotPassword = myDialog.findViewById(R.id.tvForgotPassword);
        tvForgotPassword.setText(content);
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the forgot-password fragment without dismissing this dialog.
                BaseActivity.showActivity(LoginActivity.this, ForgotPasswordFragment.createFragment(), false, false);
            }
        });

        // Define confirm button click
        final Button btLogin = myDialog.findViewById(R.id.btLogin);
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check identifier
                String identifier = etIdentifier.getText().toString().trim();
                // Trimming makes a whitespace-only identifier count as empty: "   " becomes "",
                // the toast shows and no task starts.
                if (identifier.length() == 0) {
                    Toast errorToast = Toast.makeText(LoginActivity.this,
                                                      Resources.StringResources.LOGIN_DIALOG_NO_IDENTIFIER,
                                                      Toast.LENGTH_LONG);
                    errorToast.setGravity(Gravity.CENTER, 0, 0);
                    errorToast.show();
                    return;
                }
                // Check password
                String password = etPassword.getText().toString().trim();
                // The password is trimmed as well, so " abc " is sent to the login task as "abc".
                if (password.length() == 0) {
                    Toast errorToast = Toast.makeText(LoginActivity.this,
                                                      Resources.StringResources.LOGIN_DIALOG_NO_PASSWORD,
                                                      Toast.LENGTH_LONG);
                    errorToast.setGravity(Gravity.CENTER, 0, 0);
                    errorToast.show();
                    return;
                }

                // All controls are correct, do the login
                getLoginTask(identifier, password).executeAsync(new Task.ITaskListener<String>() {

                    // Moves focus back to the identifier field when the task starts, and again on
                    // error or cancel.
                    @Override
                    public void onStart() {
                        // Focus
                        etIdentifier.requestFocus();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // A non-null result counts as logged in: the profile id goes to analytics
                        // and the dialog closes. A null result shows the wrong-password toast and
                        // leaves the dialog open so the user can retry.
                        if (result != null) {
                            // Ok, user is logged in, send analytics id
                            GoogleAnalyticsModel.getInstance()
                                                .sendAnalyticsLoginId(LoginActivity.this,
                                                                      LoginModel.getInstance()
                                                                                .getProfileId());
                            // Close dialog
                            myDialog.cancel();
                        } else {
                            // Auth error
                            Util.showToast(Resources.StringResources.SUBSCRIPTION_WRONG_PASSWORD);
                        }
                    }

                    // Shows the exception's message in a centered long toast and keeps the dialog
                    // open.
                    @Override
                    public void onError(Exception exc) {
                        // Show toast with error
                        Toast errorToast = Toast.makeText(LoginActivity.this, exc.getMessage(),
                                                          Toast.LENGTH_LONG);
                        errorToast.setGravity(Gravity.CENTER, 0, 0);
                        errorToast.show();

                        // Focus
                        etIdentifier.requestFocus();
                    }

                    @Override
                    public void onCancel() {
                        // Focus
                        etIdentifier.requestFocus();
                    }

                });
            }
        });

        // Define password action
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            // The keyboard's Done action on the password field runs the same validation and login
            // as the button; other actions return false and fall through to default handling.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Login action
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Perform login
                    btLogin.performClick();
                    return true;
                }
                return false;
            }
        });

        // Open dialog
        myDialog.show();
    }

    /**
     * Inicializa la tarea de login
     *
     * @param identifier Identidicador del usuario
     * @param password   Password del usuario
     */
    public BaseTask getLoginTask(String identifier, String password) {
        // The task wraps what LoginModel.login returns for these credentials; error display is
        // turned off on it, and the dialog's own onError toast reports failures.
        LoginTask task = new LoginTask(this,
                                       LoginModel.getInstance()
                                                 .login(identifier, password));
        task.setErrorVisible(false);

        return task;
    }

    /**
     * Uses the configured custom class when one is set, otherwise this class; both showActivity
     * methods resolve their target here.
     */
    private static Class<? extends LoginActivity> getLoginActivity() {
        Class customLoginActivityClass = GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().getCustomLoginActivityClass();
        return customLoginActivityClass != null ? customLoginActivityClass : LoginActivity.class;
    }

    /**
     * Opens the login activity
     *
     * @param activity Activity from which the login should be opened
     */
    public static void showActivity(Activity activity) {
        // A null caller does nothing, so no intent is built.
        if (activity == null) {
            return;
        }

        // The intent comes from the BaseActivity helper, and unlike the two-argument version the
        // calling activity is not finished.
        activity.startActivity(BaseActivity.getIntent(activity, getLoginActivity(), null,
                                                      true, false, false));
    }

    /**
     * Opens the login activity and finishes the current one
     *
     * @param activity Activity from which the login should be opened
     * @param clearTop Clear the activities above the login one
     */
    public static void showActivity(Activity activity, boolean clearTop) {
        if (activity == null) {
            return;
        }

        // Create intent
        Intent intent = new Intent(activity, getLoginActivity());
        // With clearTop, an existing login instance in the task is reused and the activities above
        // it are removed; setFlags replaces flags, but none were set before.
        if (clearTop) {
            // Clear top
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Open a login activity
        activity.startActivity(intent);
        // Finish activity
        activity.finish();
    }

    // -----------------------------------------
    // Listeners
    // -----------------------------------------
    protected View.OnTouchListener pictoViewOnTouchListener = new View.OnTouchListener() {

        // Recolors the pictogram on press and restores it on release or cancel; other actions,
        // such as a move, leave the current color.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN applies the highlight color, while ACTION_UP and ACTION_CANCEL both set
            // the click color.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Highlight button
                ((PictoView) v).setPictoTextColor(Resources.ColorResources.CANCEL_BUTTON_ON_TOUCH_COLOR);
            } else if (event.getAction() == MotionEvent.ACTION_UP ||
                    event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Turn to original color
                ((PictoView) v).setPictoTextColor(Resources.ColorResources.CANCEL_BUTTON_ON_CLICK_COLOR);
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        }
    };
}
