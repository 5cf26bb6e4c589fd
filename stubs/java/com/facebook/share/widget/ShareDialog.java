// Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget.ShareDialog). No Facebook share screen
// exists here: the dialog keeps the content it was asked to show, where a test can read it.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public final class ShareDialog {

    public static final List<ShareContent> shown = new ArrayList<>();

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Besides keeping the content, this logs its URL under the "Galrolix" tag; no screen opens and
     * no callback runs.
     */
    public void show(ShareContent content) {
        Log.d("Galrolix", "Facebook share from " + activity.getClass().getSimpleName() + ": " + content.getContentUrl());
        shown.add(content);
    }
}
