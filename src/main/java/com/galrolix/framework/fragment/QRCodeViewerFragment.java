/*
 * Renders the String parameter as a 200 by 200 QR code bitmap in the image view, or shows a
 * no-QR-code message when the string is null or empty.
 */
package com.galrolix.framework.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.ViewTools;

public class QRCodeViewerFragment extends BaseFragment<String> {

    protected TextView textView;
    protected ImageView imageView;

    /***
     * String datas to transform to QRcode
     */
    protected String dataToTransform;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_viewer;
    }

    @Override
    public void init() {

        textView = (TextView) getView().findViewById(R.id.textView);
        imageView = (ImageView) getView().findViewById(R.id.photoView);

        // A parameter that is not a String leaves dataToTransform null, which bind treats as
        // empty.
        Object paramScaning = getParameter();
        if (paramScaning instanceof String)
            dataToTransform = (String) paramScaning;
    }



    @Override
    public void bind() {


        if (TextUtils.isEmpty(getDataToTransform())) {
            textView.setText(Resources.StringResources.QRCODE_VIEWER_FRAGMENT_MESSAGE_NO_QRCODE);
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            Bitmap myBitmap = ViewTools.generateQRBitmapFromData(getDataToTransform(), 200, 200);
            // When no bitmap is produced, the image view stays visible without a new image.
            if (myBitmap != null) {
                imageView.setImageBitmap(myBitmap);
            }
        }
    }

    /**
     * bind reads the data only through this method, so a subclass can override it to supply other
     * data.
     */
    protected String getDataToTransform() {
        return dataToTransform;
    }

    @Override
    public void load() throws Exception {

    }
}
