/*
 * Wraps one album picture, either a picker Image on disk or a remote URL, and loads its bitmap on
 * demand. processImage does network and file I/O, and the adapter calls it from background tasks.
 * For a URL it downloads the bitmap once. For a local image it decodes a sampled,
 * rotation-corrected bitmap through SelectPicture2 and writes it as a JPEG at quality 90 into a
 * temp file. An existing temp file or bitmap makes repeat calls return early. Only the Image is
 * written to a Parcel, so a restored item has no URL, bitmap or temp file.
 */
package com.galrolix.framework.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.galrolix.framework.component.SelectPicture2;
import com.galrolix.framework.utils.Util;
import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AlbumItem implements Parcelable {

    private Bitmap photo;
    private File tempFile = null;
    private Image image;
    private String url;

    protected AlbumItem(Parcel in) {
        image = in.readParcelable(Image.class.getClassLoader());
    }

    public AlbumItem(Image image) {
        this.image = image;
    }

    public AlbumItem(String url) {
        this.url = url;
    }

    /**
     * Returns null on any IOException, such as a malformed link or a failed connection; a stream
     * that does not decode also gives null from BitmapFactory.
     */
    public static Bitmap getBitmapFromURL(String link) {
        try {
            URL url = new URL(link);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
    }

    public Image getImage() {
        return image;
    }

    /**
     * Decodes the full file without sampling; once a bitmap exists, later calls return at once.
     */
    public void loadThumbnail() {
        if (photo != null) {
            return;
        }
        photo = BitmapFactory.decodeFile(image.getPath());
    }

    public void processImage() {
        if (tempFile != null) {
            return;
        }

        if (url != null) {
            if (photo != null) {
                return;
            }
            photo = getBitmapFromURL(url);
            return;
        }

        try {

            File f = new File(image.getPath());
            String[] fileNameSplit = image.getName().split("\\.");
            // The text before the first dot becomes the prefix and the next segment becomes the
            // suffix, with no dot added: "photo.jpg" gives prefix "photo" and suffix "jpg". A name
            // with no dot, or a prefix under three characters such as "a.png", throws. The catch
            // below logs it and leaves photo null.
            tempFile = File.createTempFile(fileNameSplit[0], fileNameSplit[1]);

            Uri uri = Uri.fromFile(f);
            new ExifInterface(image.getPath());

            photo = SelectPicture2.handleSamplingAndRotationBitmap(
                    Util.getCurrentBaseActivity(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Any failure while writing the JPEG is swallowed, and the decoded bitmap stays in photo.
        try {
            FileOutputStream out = new FileOutputStream(tempFile);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
        }
    }

    public Bitmap getPhoto() {
        return photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(image, flags);
    }

    public File getTempFile() {
        return tempFile;
    }

    /**
     * Rebuilds items through the Parcel constructor, which reads back only the Image.
     */
    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel in) {
            return new AlbumItem(in);
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };

    public String getUrl() {
        return url;
    }
}
