/*
 * A RelativeLayout that inflates the error message layout into itself and shows the given text in
 * its title view.
 */
package com.galrolix.framework.component;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.galrolix.framework.R;

public class ErrorMessageView extends RelativeLayout {

    private LayoutInflater inflater;
    private GalrolixTextView tvErrorMessage;
    private String emptyViewText;

    public ErrorMessageView(FragmentActivity activity, String errorMessage) {
        super(activity);
        inflater = LayoutInflater.from(activity);
        // Attaching to this view makes it the layout root, so tv_title is found among its
        // children.
        inflater.inflate(R.layout.error_message_view, this, true);

        tvErrorMessage = (GalrolixTextView) findViewById(R.id.tv_title);
        tvErrorMessage.setText(errorMessage);
        emptyViewText = errorMessage;
    }
}
