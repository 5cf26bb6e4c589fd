/*
 * Checks runtime permission groups, one group per request code, for the given activity or the
 * current base activity. On API 23 and later, if any permission in the group is missing, it asks
 * for the whole group under that same code and returns false. The outcome then arrives later in
 * the activity's permission-result callback, keyed by the code. On older devices every known code
 * returns true at once. A null activity or an unknown code returns false without asking.
 */
package com.galrolix.framework.component;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.galrolix.framework.utils.Util;

public class PermissionManager {

    private static final String TAG = "PermissionManager";
    /**
     * These codes double as the requestCode for requestPermissions, so they must stay distinct:
     * the result callback tells requests apart only by this value.
     */
    public static final int REQUEST_SELECT_PICTURE = 127;
    public static final int REQUEST_READ_WRITE = 159;
    public static final int REQUEST_TAKE_VIDEO = 852;
    public static final int REQUEST_TAKE_PICTURE = 859;
    public static final int REQUEST_PERMISSION_PICKER = 987;
    public static final int REQUEST_SCAN_QR = 753;
    public static final int REQUEST_PERMISSION_LOCATION = 745;

    /**
     * Uses the current base activity; if that is null the result is false and nothing is
     * requested.
     */
    public static boolean checkPermission(int requestType) {
        return checkPermission(Util.getCurrentBaseActivity(), requestType);
    }

    public static boolean checkPermission(Activity activity, int requestType) {
        if (activity == null) {
            return false;
        }

        switch (requestType) {
            case REQUEST_PERMISSION_PICKER:
                // The SDK test comes first, so checkSelfPermission is only called on API 23 and
                // later. A single missing permission of the three is enough to request all of
                // them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    Log.d(TAG, "REQUEST_PERMISSION_PICKER : PERSMISSIONS NOT GRANTED");
                    // All three are requested even when only one is missing; Android prompts only
                    // for those not yet granted.
                    activity.requestPermissions(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, REQUEST_PERMISSION_PICKER);
                    // False here means the request is pending, not that it was denied.
                    return false;
                } else {
                    Log.d(TAG, "REQUEST_PERMISSION_PICKER : PERSMISSIONS GRANTED");
                    return true;
                }
            case REQUEST_TAKE_PICTURE:
                // Same three permissions as the picker; only the request code differs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    Log.d(TAG, "REQUEST_PERMISSION_PICKER : PERSMISSIONS NOT GRANTED");
                    activity.requestPermissions(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, REQUEST_TAKE_PICTURE);
                    return false;
                } else {
                    Log.d(TAG, "REQUEST_PERMISSION_PICKER : PERSMISSIONS GRANTED");
                    return true;
                }
            // Video uses the same storage and camera set.
            case REQUEST_TAKE_VIDEO:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    Log.d(TAG, "REQUEST_TAKE_VIDEO : PERSMISSIONS NOT GRANTED");
                    activity.requestPermissions(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, REQUEST_TAKE_VIDEO);
                    return false;
                } else {
                    Log.d(TAG, "REQUEST_TAKE_VIDEO : PERSMISSIONS GRANTED");
                    return true;
                }
            // Selecting a picture also requires the camera here.
            case REQUEST_SELECT_PICTURE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    Log.d(TAG, "REQUEST_PERMISSION_PICKER : PERSMISSIONS NOT GRANTED");
                    activity.requestPermissions(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, REQUEST_SELECT_PICTURE);
                    return false;
                } else {
                    Log.d(TAG, "REQUEST_PERMISSION_PICKER : PERSMISSIONS GRANTED");
                    return true;
                }
            // Only the two storage permissions are checked.
            case REQUEST_READ_WRITE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    Log.d(TAG, "REQUEST_READ_WRITE : PERSMISSIONS NOT GRANTED");
                    // The code passed here is REQUEST_READ_WRITE, and that is the code the
                    // result callback receives for this request.
                    activity.requestPermissions(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_READ_WRITE);
                    return false;
                } else {
                    Log.d(TAG, "REQUEST_PERMISSION_PICKER : PERSMISSIONS GRANTED");
                    return true;
                }
            case REQUEST_SCAN_QR:
                // Only the camera is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    Log.d(TAG, "REQUEST_PERMISSION_PICKER : PERSMISSIONS NOT GRANTED");
                    activity.requestPermissions(new String[]{ Manifest.permission.CAMERA }, REQUEST_SCAN_QR);
                    return false;
                } else {
                    Log.d(TAG, "REQUEST_SCAN_QR : PERSMISSIONS GRANTED");
                    return true;
                }
            case REQUEST_PERMISSION_LOCATION:
                // Coarse and fine location must both be granted for true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (
                        activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                || activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    Log.d(TAG, "REQUEST_PERMISSION_PICKER : PERSMISSIONS NOT GRANTED");
                    activity.requestPermissions(new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION }, REQUEST_PERMISSION_LOCATION);
                    return false;
                } else {
                    Log.d(TAG, "REQUEST_PERMISSION_PICKER : PERSMISSIONS GRANTED");
                    return true;
                }
        }
        // An unknown code requests nothing, and the caller cannot tell this false apart from a
        // pending request.
        return false;
    }
}
