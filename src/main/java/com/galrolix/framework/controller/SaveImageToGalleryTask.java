/*
 * Writes a bitmap as a JPEG into a gallery folder under external storage, then asks the media
 * scanner to index it. Both public constructors call a private one that stores the name and sets
 * the task flags, and then set the bitmap; a Drawable is first converted through ImageModel.
 * executeTask picks a file name not yet taken, writes the file and broadcasts the scan request.
 */
package com.galrolix.framework.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.utils.Util;

import java.io.File;
import java.io.FileOutputStream;

public class SaveImageToGalleryTask extends BaseTask<Void> {
    private Bitmap image;
    private String imageName;

    public SaveImageToGalleryTask(BaseActivity activity, Drawable image, String imageName) {
        this(activity, imageName);
        this.image = ImageModel.drawableToBitmap(image);
    }

    public SaveImageToGalleryTask(BaseActivity activity, Bitmap image, String imageName) {
        this(activity, imageName);
        this.image = image;
    }

    /**
     * Shared setup; the public constructors assign image after this returns.
     */
    private SaveImageToGalleryTask(BaseActivity activity, String imageName) {
        super(activity);
        this.imageName = imageName;
        setLoadingVisible(true);
        setErrorVisible(false);
        setProgressVisible(false);
        setWorkOnGuest(true);
    }

    @Override
    public Void executeTask() throws Exception {
        if (image == null) throw new NullPointerException("Image can't be null");
        if (imageName == null) throw new NullPointerException("Image Name can't be null");

        File file;
        // The configured gallery path is appended directly to the storage root path; mkdirs does
        // nothing if the folder already exists.
        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + GalrolixApp.getInstance().getConfiguration().getGalleryPath());
        path.mkdirs();
        // i starts at -1 so the first candidate has no suffix; if photo exists the next tries are
        // photo0, photo1 and so on. No extension is added.
        int i = -1;
        do {
            file = new File(path.getAbsolutePath() + "/" + imageName + (i > -1 ? String.valueOf(i) : ""));
            i++;
        }
        while (file.exists());
        try {
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            // 100 is the highest JPEG quality; the file is JPEG whatever the name looks like.
            image.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            ostream.close();
        } catch (Exception e) {
            throw e;
        }
        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The authority is the package name plus .provider; FileProvider throws
        // IllegalArgumentException if that provider's paths do not cover the gallery folder.
        Uri contentUri = FileProvider.getUriForFile(Util.getCurrentBaseActivity(), Util.getCurrentBaseActivity().getApplicationContext().getPackageName() + ".provider", file);
        mediaScanIntent.setData(contentUri);
        getContext().sendBroadcast(mediaScanIntent);

        return null;
    }
}
