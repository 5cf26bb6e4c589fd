/*
 * Startup screen that picks a splash image by screen ratio and then drives sign-in. On each resume
 * it starts FCM token registration, then either checks the account (when opened by a notification
 * activation) or runs checkSession. checkSession refreshes the session when the locale or
 * framework version changed, then launches authentication. Errors from either task go to
 * manageError, whose retry dialog runs checkSession again. A shared preference records the first
 * successful authentication, which together with a configuration flag is passed to
 * AuthenticateTask.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.galrolix.framework.R;
import com.galrolix.framework.audio.AudioModel;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.RefreshSessionTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class SplashScreenActivity extends BaseActivity {
    /**
     * Width-to-height threshold between the two splash images.
     */
    private static final float AVERAGE_RATIO = 0.615f;

    /**
     * Default is true until the first authentication succeeds.
     */
    public static final String PREFERENCE_SHOW_SLAPSH = "show_splash";
    public static final String EXTRA_NOTIFICATION_ACTIVATION = "notification_activation";

    private RelativeLayout mainLayout;
    private ProgressBar progressBar;
    private ProgressDialog dialog;

    public static void showActivity(Activity activity) {
        Log.d("SplashScreenActivity", "showActivity");
        Intent intent = new Intent(activity, SplashScreenActivity.class);
        // CLEAR_TOP and finishing the caller keep back navigation from returning to the screen
        // that launched the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("SplashScreenActivity", "onCreate");
        super.onCreate(savedInstanceState);

        hideNavigationBar();

        setCheckLogged(false);

        setContentView(R.layout.splash_screen);

        ImageView imageView = (ImageView)findViewById(R.id.ivSplashscreen);
        imageView.setImageResource(getSplashScreenImage());

        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        GalrolixTextView btvEnvironmentName = (GalrolixTextView) findViewById(R.id.tvEnvironmentName);
        btvEnvironmentName.setText(GalrolixApp.getInstance().getEnvironment().getName());

        dialog = new ProgressDialog(this);
        // Non-cancelable, and touches outside it are ignored.
        dialog.setCancelable(false);  // blocking progress dialog
        dialog.setCanceledOnTouchOutside(false);

        AudioModel.getInstance().init(this);
    }

    private int getSplashScreenImage() {
        Display display = getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new Point();
        display.getSize(size);

        // For example, 1080x1920 gives 0.5625, which is not above 0.615, so splash_5 is used;
        // 800x1280 gives 0.625, which selects splash.
        if((float)size.x/size.y > AVERAGE_RATIO) {
            return R.drawable.splash;
        }

        return R.drawable.splash_5;
    }

    @Override
    public void onResume() {
        Log.d("SplashScreenActivity", "onResume");
        super.onResume();
        // Initialize FCM

        initFCM();

        // Absent extra means a normal launch.
        boolean comesFromNotificationActivation = getIntent().getBooleanExtra(EXTRA_NOTIFICATION_ACTIVATION, false);
        Log.d("SplashScreenActivity", "comesFromNotificationActivation: "+comesFromNotificationActivation);

        if (comesFromNotificationActivation) {
            Log.d("SplashScreenActivity", "CheckMyAccountTask");
            CheckMyAccountTask checkMyAccountTask = new CheckMyAccountTask(this);
            checkMyAccountTask.executeAsync(new Task.ITaskListener<Void>() {
                @Override
                public void onStart() {
                    Log.d("SplashScreenActivity", "CheckMyAccountTask.onStart");
                }

                @Override
                public void onCancel() {
                    Log.d("SplashScreenActivity", "CheckMyAccountTask.onCancel");
                }

                @Override
                public void onError(Exception pError) {
                    Log.d("SplashScreenActivity", "CheckMyAccountTask.onError");
                    pError.printStackTrace();
                }

                @Override
                public void onSuccess(Void pData) {
                    Log.d("SplashScreenActivity", "CheckMyAccountTask.onSuccess");
                    // Only success closes the splash; on error or cancel the screen stays as it
                    // is, with no retry.
                    finish(); // finish splashScreen if succeeded
                }
            });

        } else {
            checkSession();
        }
    }

    private void initFCM() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<InstanceIdResult> task) {
                        // On failure the token is not stored and no refresh is made.
                        if (!task.isSuccessful()) {
                            Log.w("SplashScreenActivity", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        Log.d("SplashScreenActivity", "getInstanceId success");
                        // The token is stored before the session refresh, so the refresh can see
                        // it; no listener is attached.
                        LoginModel.getInstance().setNotificationId(token);
                        RefreshSessionTask refreshSessionTask = new RefreshSessionTask(SplashScreenActivity.this);
                        refreshSessionTask.executeAsync(null);
                    }
                });
    }

    private void checkSession() {
        Log.d("SplashScreenActivity", "checkSession");
        // The progress bar stays visible through the refresh and authentication; manageError hides
        // it.
        progressBar.setVisibility(View.VISIBLE);

        Log.d("Galrolix", "Locale : "+ Resources.StringResources.LOCALE()+" (session : "+LoginModel.getInstance().getCurrentLanguage()+")");
        Log.d("Galrolix", "Server framework : "+ GalrolixApp.getInstance().getFrameworkVersion()+" (session : "+LoginModel.getInstance().getCurrentFramework()+")");

        // Refresh session if language/framework changed
        if ((LoginModel.getInstance().isLogged() && !Resources.StringResources.LOCALE().equals(LoginModel.getInstance().getCurrentLanguage()))
                || !GalrolixApp.getInstance().getFrameworkVersion().equals(LoginModel.getInstance().getCurrentFramework())) {
            Log.d("SplashScreenActivity", "RefreshSessionTask");
            RefreshSessionTask refreshSessionTask = new RefreshSessionTask(this);
            refreshSessionTask.executeAsync(new Task.ITaskListener<String>() {
                @Override
                public void onStart() {
                    Log.d("SplashScreenActivity", "RefreshSessionTask.onStart");
                }

                @Override
                public void onCancel() {
                    Log.d("SplashScreenActivity", "RefreshSessionTask.onCancel");
                }

                @Override
                public void onError(Exception pError) {
                    Log.d("SplashScreenActivity", "RefreshSessionTask.onError");
                    manageError(pError);
                }

                @Override
                public void onSuccess(String pData) {
                    Log.d("SplashScreenActivity", "RefreshSessionTask.onSuccess");
                    // Authentication starts only after the refresh succeeds.
                    launchAuthentication();
                }
            });
        } else {
            launchAuthentication();
        }
    }

    private void launchAuthentication() {
        // The splash screen may be hidden once a first authentication has succeeded
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Util.getAppContext());

        Log.d("SplashScreenActivity", "launchAuthentication");
        // The third flag is true only when a previous authentication has stored false and the
        // configuration allows hiding the splash; on first launch the default true makes it false.
        AuthenticateTask authenticateTask = new AuthenticateTask(false, false,
                        !preferences.getBoolean(PREFERENCE_SHOW_SLAPSH, true)
                            && GalrolixApp.getInstance().getConfiguration().isHideSplashscreenAfterFirstLaunch(), this);
        authenticateTask.execute(new AuthenticateTask.AuthenticateTaskListener() {
            @Override
            public void onStart() {
                Log.d("SplashScreenActivity", "AuthenticateTask.onStart");
            }

            @Override
            public void onSuccess() {
                // Remember that the first launch is done
                SharedPreferences.Editor editor = preferences.edit();
                // commit writes synchronously, so the flag is saved before the next launch reads
                // it.
                editor.putBoolean(PREFERENCE_SHOW_SLAPSH, false);
                editor.commit();

                Log.d("SplashScreenActivity", "AuthenticateTask.onSuccess");
            }

            @Override
            public void onProgress(String pMsg) {
                Log.d("SplashScreenActivity", "AuthenticateTask.onProgres:"+pMsg);
            }

            @Override
            public void onError(Exception pError) {
                Log.d("SplashScreenActivity", "AuthenticateTask.onError");
                manageError(pError);
            }
        });
    }

    private void manageError(Exception pError) {
        Log.d("SplashScreenActivity", "manageError" +pError.getMessage());
        // Loading indicators are hidden before the retry dialog appears; retrying reruns
        // checkSession only, not FCM setup or the notification branch.
        progressBar.setVisibility(View.GONE);

        dialog.hide();

        Util.createAlertDialogRetry(this, pError.getMessage(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,  int which) {
                        checkSession();
                    }
                }
        ).show();
    }

    @Override
    protected void onDestroy() {
        Log.d("SplashScreenActivity", "onDestroy");
        super.onDestroy();

        // Releases the drawables held by the layout when the activity is destroyed.
        Util.unbindDrawables(mainLayout);
    }
}
