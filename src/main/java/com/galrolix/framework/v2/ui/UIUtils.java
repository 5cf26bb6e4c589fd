/*
 * Builds an AlertDialog listing the given items, with an optional title, and returns it without
 * showing it.
 */
package com.galrolix.framework.v2.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class UIUtils {


    public static AlertDialog createListDialog(Context context, CharSequence[] items, DialogInterface.OnClickListener listener) {
        return createListDialog(context, null, items, listener);
    }

    public static AlertDialog createListDialog(Context context, String title, CharSequence[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);

        // The listener's which argument is the index of the tapped item.
        builder.setItems(items,  listener);

        return builder.create();
    }
}
