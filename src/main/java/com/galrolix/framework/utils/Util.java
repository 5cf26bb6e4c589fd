/*
 * Gathers static helpers that the rest of the framework calls without holding an object of its
 * own. Static fields hold the application context and the activity references that screens set as
 * they resume or finish. Most helpers read appContext, so setAppContext must run before any of
 * them, and the private startActivity falls back from the front activity to the application
 * context. The rest are conversions with no shared state: intents for dialing, mail, web, video
 * and navigation; notifications on one shared channel; bitmap loading and encoding; string checks;
 * and date arithmetic.
 */
package com.galrolix.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.LoginActivity;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.fcm.FCMService;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.v2.ui.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.Normalizer;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the whole framework: the application context and the current
 * activities, dialogs, keyboard, intents to other applications, notifications, dates and strings.
 */
public class Util {

    /**
     * Every notification built here posts to this one channel, which showNotification registers on
     * Android 8 and later.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "com.galrolix.framework";
    private static final String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";
    /**
     * Captures the 11-character id that follows youtu.be/, a v= query parameter or /embed/.
     * getYoutubeLink uses find, so the first such match in the text wins.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/)([\\w-]{11})");

    /**
     * Must be set through setAppContext before any helper that reads it; until then it is null.
     */
    private static GalrolixApp appContext;
    /**
     * Each of these activity references keeps only the last value passed to its setter. Nothing in
     * this class resets them.
     */
    private static Activity currentActivity;
    private static BaseActivity currentBaseActivity;
    private static BaseActivity lastBaseActivity;
    private static LoginActivity loginActivity;
    /**
     * Zero until the first logWithDelay call, which is why that first call logs +0 ms.
     */
    private static long lastLogTime;

    // region Context and activities

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(GalrolixApp app) {
        appContext = app;
    }

    /** The activity in front, set by each screen when it resumes; null before the first one. */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** The BaseActivity in front; unlike getCurrentActivity it is not changed by other screens. */
    public static BaseActivity getCurrentBaseActivity() {
        return currentBaseActivity;
    }

    public static void setCurrentBaseActivity(BaseActivity activity) {
        currentBaseActivity = activity;
    }

    /** The BaseActivity that finished last, until the next one resumes and clears it. */
    public static BaseActivity getLastBaseActivity() {
        return lastBaseActivity;
    }

    public static void setLastBaseActivity(BaseActivity activity) {
        lastBaseActivity = activity;
    }

    public static void setLoginActivity(LoginActivity activity) {
        loginActivity = activity;
    }

    /**
     * Starts the application again from its launcher activity in a new task, and finishes the
     * given activity if asked.
     */
    public static void restartApp(Activity activity, boolean finish) {
        // getLaunchIntentForPackage gives the launcher activity. NEW_TASK together with CLEAR_TASK
        // drops the current back stack, so the launch starts from a fresh task.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    public static ProfileTypeConfiguration getProfileTypeConfiguration(String type) {
        // Delegates to the configuration that GalrolixApp holds; Reminder asks it whether a
        // profile type has reminders.
        return GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(type);
    }

    public static String getAppVersionName() {
        try {
            // Looks up this package's own info, and turns the checked NameNotFoundException into
            // null for callers.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // endregion

    // region Dialogs, toasts and keyboard

    /** Builds, without showing it, a dialog with the message and an OK button. */
    public static AlertDialog createAlertDialog(Context context, String message) {
        // No title, cancelable, and a null OK listener, so OK only closes the dialog.
        return createAlertDialog(context, null, message, true, null);
    }

    public static AlertDialog createAlertDialog(Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener okListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(Resources.StringResources.OK, okListener).create();
    }

    /** An error dialog that can only be left through its retry button. */
    public static AlertDialog createAlertDialogRetry(Activity activity, String message, DialogInterface.OnClickListener retryListener) {
        return new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(Resources.StringResources.RETRY, retryListener).create();
    }

    /** A yes/no question; a null listener just closes the dialog. */
    public static AlertDialog createConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        // Labels the buttons with the localized YES and NO texts.
        return createConfirmDialog(context, title, message, yesListener, noListener, Resources.StringResources.YES, Resources.StringResources.NO);
    }

    public static AlertDialog createConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, String positiveText, String negativeText) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positiveListener).setNegativeButton(negativeText, negativeListener).create();
    }

    /** A list of choices; the listener gets the index of the tapped item. */
    public static AlertDialog createListDialog(Context context, CharSequence[] items, DialogInterface.OnClickListener listener) {
        return UIUtils.createListDialog(context, items, listener);
    }

    public static AlertDialog createListDialog(Context context, String title, CharSequence[] items, DialogInterface.OnClickListener listener) {
        return UIUtils.createListDialog(context, title, items, listener);
    }

    public static void showToast(String message) {
        // Uses the application context so a toast can show with no activity in front, as from
        // Reminder.
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }

    /** Hides the keyboard from whatever view of the activity has the focus. */
    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A window token is needed. When nothing has focus, the token of the activity's decor view
        // serves instead.
        imm.hideSoftInputFromWindow((focus != null ? focus : activity.getWindow().getDecorView()).getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Activity activity, EditText editText) {
        // The edit text takes the focus first, since the keyboard is shown for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static MediaPlayer createSound(Context context, int soundResId) {
        // MediaPlayer.create returns null when the resource cannot be prepared, so callers should
        // check the result.
        return MediaPlayer.create(context, soundResId);
    }

    // endregion

    // region Intents to other applications

    /** Starts the intent from the activity in front, or from the application in a new task. */
    private static void startActivity(Intent intent) {
        Context context = currentActivity;
        // An application context has no task, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK. The flag is added only in that case.
        if (context == null) {
            context = appContext;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the dialer with the number filled in; the user still has to call. */
    public static void makePhoneDial(String phoneNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));
    }

    public static void openDialogSMS(String phoneNumber, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phoneNumber, null));
        // sms_body is the extra that messaging applications read for the prefilled text.
        intent.putExtra("sms_body", message);
        startActivity(intent);
    }

    /** Lets the user pick a mail application with the mail filled in. */
    public static void sendEmail(String to, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Always shows the chooser, titled with MAIL_MSG, rather than opening a default
        // application directly.
        startActivity(Intent.createChooser(intent, Resources.StringResources.MAIL_MSG));
    }

    /** Writes to the address through a mailto: link, which only mail applications answer. */
    public static void sendEmailTo(String subject, String to, String text, String[] cc) {
        // The recipient goes into the mailto: URI rather than EXTRA_EMAIL, and cc is passed as an
        // array extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_CC, cc);
        startActivity(Intent.createChooser(intent, Resources.StringResources.MAIL_MSG));
    }

    /**
     * Opens the page in the browser; an address without scheme gets http://. With withUTM the
     * application key is added as utm_source, as the in-app web pages do.
     */
    public static void openWebsite(String url, boolean withUTM) {
        Uri uri = Uri.parse(url.indexOf("://") < 0 ? "http://" + url : url);
        if (withUTM) {
            // appendQueryParameter keeps the existing parameters and encodes the value, so
            // "...?a=1" becomes "...?a=1&utm_source=" followed by the key.
            uri = uri.buildUpon().appendQueryParameter("utm_source", GalrolixApp.getInstance().getApplicationKey()).build();
        }
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** Opens the application's page in the store. */
    public static void ratingApp(Context context) {
        // Goes through openWebsite, so the link opens in whatever application handles https links
        // to the store.
        openWebsite("https://play.google.com/store/apps/details?id=" + context.getPackageName(), false);
    }

    /** Plays the video in a video application (YouTube links in YouTube); without one a toast says so. */
    public static void openVideo(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (url != null) {
            // YouTube links get no MIME type, so any application that handles the address can take
            // it. Other links ask for an application that plays video.
            intent.setDataAndType(Uri.parse(url), checkIfUrlIsYoutube(url) ? null : "video/*");
        }
        // resolveActivity returns null when no installed application handles the intent; starting
        // it anyway would throw ActivityNotFoundException. A null url also ends at the toast.
        if (url != null && intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            showToast(Resources.StringResources.VIDEO_PLAY_ERROR);
        }
    }

    /**
     * Starts Google Maps turn-by-turn navigation to the point, on foot if walking. Without Google
     * Maps the user is offered to install it.
     */
    public static void launchGoogleNavigationMap(Activity activity, double latitude, double longitude, boolean walking) {
        // Latitude 10.5 and longitude 20.25 give "google.navigation:q=10.5,20.25", with "&mode=w"
        // added when walking.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + latitude + "," + longitude + (walking ? "&mode=w" : "")));
        // Binding the intent to the Google Maps package makes resolveActivity fail when that
        // application is missing, instead of picking another map application.
        intent.setPackage(GOOGLE_MAPS_PACKAGE);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            // The negative listener is null, so answering no only closes the dialog.
            createConfirmDialog(activity, null, Resources.StringResources.GOOGLEMAPS_ASK_INSTALL, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the store page of Google Maps through the same path as any web link.
                    openWebsite("https://play.google.com/store/apps/details?id=" + GOOGLE_MAPS_PACKAGE, false);
                }
            }, null).show();
        }
    }

    /** The launch intent of an installed application, or null when it is not installed. */
    public static Intent getPackageIntent(String packageName) {
        // Returns null both for a null name and for an application that is not installed.
        return packageName == null ? null : appContext.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    // endregion

    // region Notifications

    /** Builds a notification that opens the intent when tapped; requestCode keeps pending intents apart. */
    public static Notification createNotification(Intent intent, int requestCode, int smallIcon, String title, String text) {
        // FLAG_UPDATE_CURRENT refreshes the extras of an earlier pending intent with the same
        // request code and intent. FLAG_IMMUTABLE is required from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // DEFAULT_ALL asks for the default sound, vibration and light. Auto-cancel removes the
        // notification once tapped.
        return new NotificationCompat.Builder(appContext, NOTIFICATION_CHANNEL_ID).setSmallIcon(smallIcon)
                .setContentTitle(title).setContentText(text).setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL).setContentIntent(pendingIntent).build();
    }

    /** Shows the notification; a later one with the same id replaces it. */
    public static void showNotification(Notification notification, int id) {
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8 (API 26). Creating a channel with an id that already
        // exists does not duplicate it, so the channel is registered again before every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    Resources.StringResources.APPLICATION_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, notification);
    }

    /** The unread notification count last stored by the notification center. */
    public static int getNotificationCount() {
        // Reads the count FCMService stores under its preference key; the value is 0 when nothing
        // has been stored yet.
        return PreferenceManager.getDefaultSharedPreferences(appContext).getInt(FCMService.PREFERENCE_NOTIFICATION_COUNT, 0);
    }

    // endregion

    // region Device

    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The upper-case country code of the SIM card, or of the device locale when there is none. */
    public static String getSimCountryIso() {
        String iso = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        // A SIM value "fr" gives "FR". Locale.US keeps the upper-casing the same whatever the
        // device language.
        return iso == null || iso.isEmpty() ? Locale.getDefault().getCountry() : iso.toUpperCase(Locale.US);
    }

    public static boolean isExternalStorageAvailable() {
        String state = android.os.Environment.getExternalStorageState();
        // Media mounted read-only still counts as available here, unlike in
        // isExternalStorageWriteable.
        return android.os.Environment.MEDIA_MOUNTED.equals(state) || android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isExternalStorageWriteable() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    public static void deleteRecursive(File file) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion at that point.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        // Children are deleted first because a directory can only be deleted once it is empty.
        file.delete();
    }

    /** Logs the message with the milliseconds elapsed since the previous call. */
    public static void logWithDelay(String message) {
        long now = System.currentTimeMillis();
        // Calls at 1000 ms and then at 1250 ms log "+0 ms" and then "+250 ms".
        Log.d("Galrolix", message + " (+" + (lastLogTime == 0 ? 0 : now - lastLogTime) + " ms)");
        lastLogTime = now;
    }

    // endregion

    // region Views and bitmaps

    public static float convertDpToPixel(float dp) {
        // density is 1.0 at mdpi, so 16 dp on a screen of density 2.0 give 32 px.
        return dp * appContext.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidthOnPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Detaches the backgrounds of the view tree and empties its groups, so its bitmaps can be freed. */
    public static void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            // Clearing the callback unlinks the drawable from its view, so the view tree can be
            // released while the drawable lives on.
            view.getBackground().setCallback(null);
        }
        // AdapterView does not support removeAllViews, so adapter-backed lists are skipped, and
        // their children are left untouched.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            // The children are unbound first, then removed from the group.
            group.removeAllViews();
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return ImageModel.drawableToBitmap(drawable);
    }

    /** The bitmap as JPEG, encoded in Base64 on a single line, as the web service takes pictures. */
    public static String convertBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 out of 100; any transparency in the bitmap is lost in JPEG.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Downloads (http, https) or reads (content, file, android.resource) the image and decodes
     * it; rounded crops it to a centred circle. Blocks: call it off the main thread.
     */
    public static Bitmap getBitmap(Uri uri, boolean rounded, Context context) throws IOException {
        String scheme = uri.getScheme();
        InputStream in = "http".equals(scheme) || "https".equals(scheme) ? new URL(uri.toString()).openStream()
                : context.getContentResolver().openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            // The stream is closed even when decoding throws. decodeStream returns null for data
            // it cannot decode.
            in.close();
        }
        // A failed decode returns null here, before the rounding steps would read its size.
        if (!rounded || bitmap == null) {
            return bitmap;
        }
        // The side of the square crop is the shorter edge: a 300x200 image gives 200.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Shifts the shader so the square's centre meets the image centre. For 300x200 the shift
        // is -50 on x and 0 on y.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Draws a circle of radius size/2 at the centre. ARGB_8888 keeps the corners outside it
        // transparent.
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    // endregion

    // region Strings

    /** The HTML as styled text whose links are not underlined. */
    public static Spannable fromHtmlNoUnderline(String html) {
        // Null becomes empty text. Copying the Spanned result into a SpannableString allows its
        // spans to be swapped.
        Spannable spannable = new SpannableString(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            // getSpans returned an array, so removing spans inside the loop does not disturb it.
            // Each link is put back on the same range as a subclass that only turns underlining
            // off, so the URL and its click action stay the same.
            spannable.removeSpan(span);
            spannable.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start, end, 0);
        }
        return spannable;
    }

    /** The text with its first character in upper case; null stays null. */
    public static String toUpperCaseFirstChar(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Only the first character changes, under the default locale's rules: "élan" gives "Élan".
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /** A name as typed in a form, written with a capital and then lower case: "dUPONT" gives "Dupont". */
    public static String capFirstChar(String text) {
        // text must not be null, because toLowerCase is called on it before any empty check.
        return toUpperCaseFirstChar(text.toLowerCase(Locale.getDefault()));
    }

    /** The text without its diacritics: "é" gives "e". */
    public static String removeAccents(String text) {
        // NFD splits "é" into "e" plus a combining accent, and the regex then deletes those marks.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    public static boolean isEmailAddress(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isWebsite(String text) {
        return text != null && Patterns.WEB_URL.matcher(text).matches();
    }

    /** Digits only, with an optional leading +. */
    public static boolean isPhoneNumber(String text) {
        // matches needs the whole string: "+123456" passes, while "12 34" fails on the space.
        return text != null && text.matches("\\+?[0-9]+");
    }

    public static boolean checkIfUrlIsYoutube(String url) {
        // A plain substring test, so an address containing youtube.com anywhere counts.
        return url != null && (url.contains("youtube.com") || url.contains("youtu.be"));
    }

    /** The 11-character video id of a YouTube link, or null when there is none. */
    public static String getYoutubeLink(String url) {
        Matcher matcher = YOUTUBE_ID.matcher(url == null ? "" : url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** A link to a PDF goes through the Google Docs viewer, so a web view can show it; other links are kept. */
    public static String addGooglePdfViewer(String url) {
        // Only the path is tested, so a query string does not matter: ".../doc.PDF?x=1" counts as
        // a PDF.
        String path = url == null ? null : Uri.parse(url).getPath();
        if (path != null && path.toLowerCase(Locale.US).endsWith(".pdf")) {
            // The whole url is percent-encoded, so its own query parameters stay inside the
            // viewer's url parameter.
            return "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
        }
        return url;
    }

    // endregion

    // region Dates and durations

    /** False when either date is null, so a first item always counts as a new day. */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // Both calendars use the default time zone, so "same day" means the device's local day.
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(date1);
        c2.setTime(date2);
        // YEAR is compared together with DAY_OF_YEAR, so the same day in two different years does
        // not match.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameYear(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        // Unlike isSameDay, null is not handled here: both dates must be set.
        c1.setTime(date1);
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    /** True when date is strictly after reference. */
    public static boolean isAfter(Date date, Date reference) {
        return date.after(reference);
    }

    /** The time of day in hours: 13:30 gives 13.5. */
    public static double getHourFromDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Seconds are dropped: 13:30:59 also gives 13.5.
        return calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) / 60.0;
    }

    /** The hours from start to end: 90 minutes give 1.5. */
    public static double timeDiff(Date start, Date end) {
        // The result is negative when end comes before start; 3600000 ms is one hour.
        return (end.getTime() - start.getTime()) / 3600000.0;
    }

    /** Parses a day written dd/MM/yyyy, the form of the agenda's day tabs; null if it does not parse. */
    public static Date getDateFromStringDate(String date) {
        return DateModel.getDate(date, "dd/MM/yyyy");
    }

    /** "HH:mm". */
    public static String getStringHourMinute(Date date) {
        return DateModel.getHourMinFromDate(date);
    }

    /** The day of the month and the month's name: "05 June". */
    public static String getStringDayMonth(Date date) {
        return DateModel.getDayString(date) + " " + DateModel.getMonthString(date);
    }

    /** A number of seconds as "mm:ss": 95 gives "01:35". */
    public static String getStringMinSec(int seconds) {
        // Minutes are not capped at 59: 3725 seconds give "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A duration in seconds as minutes and seconds: 95 gives "1:35". */
    public static String formatTimeInSec(int seconds) {
        // Minutes are not padded: 5 seconds give "0:05".
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** A duration in milliseconds, shown to the second as formatTimeInSec does. */
    public static String formatTimeInMillis(long millis) {
        // Integer division drops the partial second: 1999 ms give "0:01".
        return formatTimeInSec((int) (millis / 1000));
    }

    // endregion
}
