/*
 * Runs the picture-picking flows of one BaseActivity and turns their results into a bitmap or a
 * list of album images. Each flow starts an activity for result with its own request code. The
 * host activity must pass every result back to onActivityResult, which dispatches on that code.
 * Single pictures go through handleSamplingAndRotationBitmap, while album picks are copied into
 * cache files by copyImages and handed to PostAlbumFragment. The fields target, targetListKey and
 * albumMaxSize are set before a pick and read when its result comes back, so the same instance
 * must outlive the round trip.
 */
package com.galrolix.framework.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.esafirm.imagepicker.model.Image;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.PostAlbumFragment;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the user pick a picture from the gallery or take one with the camera, asking for the
 * permissions first (the activity calls back here once they are granted). The picture, scaled
 * down and turned upright, is then given by getSelectedImage. For albums, several pictures are
 * picked and either added to the album being written or used to start a new one.
 */
public class SelectPicture2 {

    private static final String TAG = "SelectPicture2";
    /**
     * The four request codes are all distinct, because onActivityResult tells the flows apart by
     * them alone.
     */
    private static final int REQUEST_PICK_GALLERY = 123;
    private static final int REQUEST_TAKE_PICTURE = 124;
    /** Pictures added to the album shown by PostAlbumFragment. */
    private static final int REQUEST_ALBUM_ADD = 500;
    /** Pictures that start a new album. */
    private static final int REQUEST_ALBUM_NEW = 501;
    /** Pictures are scaled down by powers of two until both sides are below this. */
    private static final int MAX_SIZE = 1024;

    private final BaseActivity activity;
    private Bitmap selectedImage;
    /**
     * launchTakePicture sets it and the REQUEST_TAKE_PICTURE result reads it, since the camera
     * writes into this file rather than returning the picture.
     */
    private File pictureFile;
    private DialogInterface.OnCancelListener onCancelListener;
    private ProfileSummary target;
    /**
     * The profile overload of openPickerForAlbum clears this, so a key set before that call is
     * lost.
     */
    private String targetListKey;
    /**
     * Caps the number of pictures copyImages keeps. It stays in force for later picks until the
     * profile overload resets it to no limit.
     */
    private int albumMaxSize = Integer.MAX_VALUE;

    public SelectPicture2(BaseActivity activity) {
        this.activity = activity;
    }

    /** The picture of the last result, null if it gave none. */
    public Bitmap getSelectedImage() {
        return selectedImage;
    }

    /** The profile the album pictures are for. */
    public ProfileSummary getTarget() {
        return target;
    }

    public void setTargetListKey(String targetListKey) {
        this.targetListKey = targetListKey;
    }

    /** Asks gallery or camera; listener hears if the user cancels. */
    public void showSelectPictureDialog(DialogInterface.OnCancelListener listener) {
        // The listener is stored rather than handed straight to a dialog, so a later call to
        // openPicker reuses it.
        onCancelListener = listener;
        openPicker();
    }

    public void openPicker() {
        // Returns without showing a dialog when checkPermission returns false.
        if (!PermissionManager.checkPermission(activity, PermissionManager.REQUEST_PERMISSION_PICKER))
            return;
        new AlertDialog.Builder(activity)
                .setTitle(Resources.StringResources.SELECT_PICTURE)
                .setItems(new String[]{Resources.StringResources.SELECT_PICTURE_GALLERY, Resources.StringResources.SELECT_PICTURE_CAMERA},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 is the gallery entry, matching the order of the string
                                // array. Reordering the array without changing this test swaps the
                                // two actions.
                                if (which == 0)
                                    launchPickGallery();
                                else
                                    launchTakePicture();
                            }
                        })
                .setOnCancelListener(onCancelListener)
                .show();
    }

    public void launchPickGallery() {
        // The gallery pick checks its own permission code, even when it is reached from the
        // dialog, which already checked a different one.
        if (PermissionManager.checkPermission(activity, PermissionManager.REQUEST_SELECT_PICTURE))
            activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_GALLERY);
    }

    public void launchTakePicture() {
        if (!PermissionManager.checkPermission(activity, PermissionManager.REQUEST_TAKE_PICTURE))
            return;
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs makes the folder on first use; its result is ignored, because it is also false
        // when the folder already exists.
        dir.mkdirs();
        // The timestamp gives each capture its own file, named like picture_<millis>.jpg.
        pictureFile = new File(dir, "picture_" + System.currentTimeMillis() + ".jpg");
        // The camera app is given a content URI from the FileProvider, not a file path; the
        // authority, the package name plus .provider, must match the provider the app declares.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", pictureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Gives the camera app write access to this URI for this request.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PICTURE);
    }

    /** Picks up to size pictures; saveToAlbum adds them to the album being written. */
    public void openPickerForAlbum(boolean saveToAlbum, int size) {
        albumMaxSize = size;
        pickForAlbum(saveToAlbum);
    }

    /** Picks pictures for an album of profile; without saveToAlbum they start a new album. */
    public void openPickerForAlbum(boolean saveToAlbum, ProfileSummary profile) {
        // Starting from a profile also clears any list key and lifts any size cap left by an
        // earlier call.
        target = profile;
        targetListKey = null;
        albumMaxSize = Integer.MAX_VALUE;
        pickForAlbum(saveToAlbum);
    }

    private void pickForAlbum(boolean saveToAlbum) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // With EXTRA_ALLOW_MULTIPLE, the picker may return several items in ClipData; a picker
        // that returns one URI in getData is handled by copyImages as well.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // The request code alone carries saveToAlbum through to onActivityResult.
        activity.startActivityForResult(intent, saveToAlbum ? REQUEST_ALBUM_ADD : REQUEST_ALBUM_NEW);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared first, so a cancelled or failed result leaves getSelectedImage null rather than
        // showing an older picture.
        selectedImage = null;
        if (resultCode != Activity.RESULT_OK)
            return;
        try {
            switch (requestCode) {
                case REQUEST_PICK_GALLERY:
                    selectedImage = handleSamplingAndRotationBitmap(activity, data.getData());
                    break;
                case REQUEST_TAKE_PICTURE:
                    // The picture is read back from the file passed as EXTRA_OUTPUT, not from
                    // data.
                    selectedImage = handleSamplingAndRotationBitmap(activity, Uri.fromFile(pictureFile));
                    break;
                case REQUEST_ALBUM_ADD:
                    // Album results go straight to the fragment and leave selectedImage null.
                    PostAlbumFragment.getInstance().addImages(copyImages(data));
                    break;
                case REQUEST_ALBUM_NEW:
                    // targetListKey is read now, when the result arrives, not when the pick
                    // started.
                    activity.showFragment(PostAlbumFragment.createFragment(copyImages(data), targetListKey), true, true);
                    break;
            }
        } catch (IOException e) {
            // An IOException from any branch is only logged: selectedImage stays null, and no
            // album fragment is shown or changed, because copyImages throws before its list is
            // handed on.
            Log.d("Galrolix", TAG + ": cannot read the picture: " + e.getMessage());
        }
    }

    /** Copies the picked pictures (at most albumMaxSize) to files, which album items need. */
    private ArrayList<Image> copyImages(Intent data) throws IOException {
        // A multiple selection arrives as ClipData, while a single pick may come only through
        // getData; both end up in one list.
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++)
                uris.add(clip.getItemAt(i).getUri());
        } else {
            uris.add(data.getData());
        }
        ArrayList<Image> images = new ArrayList<>();
        // Stops at albumMaxSize: with 5 URIs and a limit of 3, the first three are copied and the
        // other two are dropped without notice.
        for (int i = 0; i < uris.size() && i < albumMaxSize; i++) {
            // The time plus the index keeps names unique within one call, such as
            // album_<millis>_0.jpg, album_<millis>_1.jpg.
            File file = new File(activity.getCacheDir(), "album_" + System.currentTimeMillis() + "_" + i + ".jpg");
            // The picked content is copied into the app's cache so the album works from its own
            // files. try-with-resources closes both streams even when the copy throws, and the
            // exception then ends the whole copy.
            try (InputStream in = activity.getContentResolver().openInputStream(uris.get(i)); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
            }
            // Each entry is built from the loop index, the file name and the full path of the
            // copy.
            images.add(new Image(i, file.getName(), file.getPath()));
        }
        return images;
    }

    /**
     * Decodes the picture at uri scaled down by a power of two below MAX_SIZE, and turned as its
     * EXIF orientation says so that it shows upright.
     */
    public static Bitmap handleSamplingAndRotationBitmap(BaseActivity activity, Uri uri) throws IOException {
        ContentResolver resolver = activity.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no memory is allocated for pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit. A 4000x3000 picture gives 2000x1500 at 2,
        // then 1000x750 at 4, so inSampleSize ends at 4; 2048x2048 stops at 2, because 1024 is not
        // above MAX_SIZE.
        while (options.outWidth / options.inSampleSize > MAX_SIZE || options.outHeight / options.inSampleSize > MAX_SIZE)
            options.inSampleSize *= 2;
        // Bounds-only decoding must be turned off to get pixels. Each pass opens a fresh stream,
        // because a consumed stream cannot be read again.
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = resolver.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        int orientation;
        try (InputStream in = resolver.openInputStream(uri)) {
            // The EXIF orientation comes from a third stream; a missing tag counts as normal and
            // gives no rotation.
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        // Only the three plain rotations are turned; every other orientation value gives 0.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        // When no turn is needed, the decoded bitmap is returned as is, with no second copy.
        if (degrees == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotating by 90 or 270 swaps the sides, so 1000x750 becomes 750x1000; filter true smooths
        // the turned pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
