/*
 * Runs a video pick for a post. launchPickGallery starts the picker, and the host activity must
 * pass the result to onActivityResult. On success the video is copied into the cache, and its path
 * is kept and handed to the fragment. A thumbnail is made from the copy and given to the activity.
 * A cancel, another request code or a failed copy leaves both getters null and tells neither the
 * activity nor the fragment.
 */
package com.galrolix.framework.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.SendPostFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a video of the device for a post. The video is copied to a file, whose path
 * goes to the post fragment for the upload, and its thumbnail becomes the activity's selected
 * image, which the post shows.
 */
public class SelectVideo {

    private static final int REQUEST_PICK_VIDEO = 234;

    private final BaseActivity activity;
    /**
     * Not final, so setFragment can point later results at another fragment; it must be set before
     * a successful result arrives, because it is called without a check.
     */
    private SendPostFragment fragment;
    private Bitmap selectedImage;
    private String selectedVideoPath;

    /** With pickNow, the gallery opens at once. */
    public SelectVideo(BaseActivity activity, SendPostFragment fragment, boolean pickNow) {
        this.activity = activity;
        this.fragment = fragment;
        // If the permission check in launchPickGallery fails, the constructor opens nothing.
        if (pickNow)
            launchPickGallery();
    }

    public void setFragment(SendPostFragment fragment) {
        this.fragment = fragment;
    }

    /** The thumbnail of the last video picked, null if the last result gave none. */
    public Bitmap getSelectedImage() {
        return selectedImage;
    }

    public String getSelectedVideoPath() {
        return selectedVideoPath;
    }

    public void launchPickGallery() {
        if (PermissionManager.checkPermission(activity, PermissionManager.REQUEST_TAKE_VIDEO))
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_PICK_VIDEO);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both are cleared first, so a cancel or a result for another request code leaves no path
        // or thumbnail from an earlier pick.
        selectedImage = null;
        selectedVideoPath = null;
        if (requestCode != REQUEST_PICK_VIDEO || resultCode != Activity.RESULT_OK)
            return;
        // The copy gives the thumbnail a file path to work from. The name always ends in .mp4,
        // whatever the picked video is.
        File file = new File(activity.getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
        } catch (IOException e) {
            Log.d("Galrolix", "SelectVideo: cannot read the video: " + e.getMessage());
            return;
        }
        // The path is kept only after the copy has completed, so a failed copy returns with both
        // fields still null.
        selectedVideoPath = file.getPath();
        selectedImage = ThumbnailUtils.createVideoThumbnail(selectedVideoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        // The activity gets the thumbnail before the fragment gets the path.
        activity.setSelectImage(selectedImage);
        fragment.setSelectedVideoPath(selectedVideoPath);
    }
}
