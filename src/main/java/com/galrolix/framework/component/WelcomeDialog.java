/*
 * Abstract welcome popup. The constructor sets up a fixed shell layout with a round cancel button,
 * inflates the subclass layout into a ViewStub and calls init(). It can then start
 * LoadDataWelcomeDialogTask, whose success calls bind(). show() logs an analytics screen view, and
 * cancel() records that the popup was already opened before closing. The public setContentView
 * overloads do nothing, so the shell cannot be replaced from outside.
 */
package com.galrolix.framework.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.LoadDataWelcomeDialogTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public abstract class WelcomeDialog extends Dialog {

    // <editor-fold defaultstate="collapsed" desc="ATTRIBUTES">

    protected View cancelButton;
    private View viewContent;

    // </editor-fold>

    public WelcomeDialog(Context context) {
        // Not cancelable, no cancel listener, and loading is on through the next constructor.
        this(context, false, null);
    }

    public WelcomeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Loads data by default and uses the Holo light dialog theme without an action bar.
        this(context, cancelable, cancelListener, true, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    public WelcomeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, boolean load, int styleResid) {
        super(context, styleResid);
        this.setCancelable(cancelable);
        this.setOnCancelListener(cancelListener);

        // initialize() runs before init(), so init() can already use cancelButton and
        // getViewContent(). Both run inside this constructor, before any subclass field
        // initializers.
        initialize();
        init();

        if (load) {
            LoadDataWelcomeDialogTask task = new LoadDataWelcomeDialogTask(this, false, Util.getCurrentBaseActivity());
            task.executeAsync(new Task.ITaskListener<Void>() {

                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onSuccess(Void result) {
                    // bind() runs only on success; errors and cancellation are ignored, so a
                    // failed load leaves the content unbound.
                    bind();
                }
            });
        }
    }

    private void initialize() {
        // super is called directly because this class's own setContentView overrides do nothing.
        super.setContentView(R.layout.dialog_welcome);

        // Make the default dialog background transparent
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        /* Setup cancelButton */
        PictoView pvCancelButton = (PictoView) findViewById(R.id.pvGuestCancel);
        pvCancelButton.setRounded(true);
        pvCancelButton.setPictoBackgroundColor(Color.WHITE);
        // This touch listener only changes the icon colour; the click listener below still handles
        // the tap.
        pvCancelButton.setOnTouchListener(pictoViewOnTouchListener);
        pvCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        cancelButton = pvCancelButton;

        // inflate content
        int layoutId = getLayoutId();
        // A layout id of 0 means no content, and viewContent then stays null.
        if (layoutId != 0) {
            // main content of the welcome popup
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub);
            // getLayoutId() is called a second time here, so it must return the same value on
            // every call.
            viewStub.setLayoutResource(getLayoutId());
            viewContent = viewStub.inflate();
        }
    }

    /**
     * Return 0 to leave the content area empty.
     */
    protected abstract int getLayoutId();

    protected abstract void init();

    /**
     * This class never calls load().
     */
    public abstract void load();

    public abstract void bind();

    // <editor-fold defaultstate="collapsed" desc="OVERRIDES">

    @Override
    public void show() {
        super.show();
        GoogleAnalyticsModel.getInstance().sendAnalyticsView(Util.getCurrentBaseActivity(), "Welcome Screen");
    }

    @Override
    public void cancel() {
        // The flag is set before the dialog closes; the cancel button's click leads here.
        LoginModel.getInstance().setPopUpWelcomeAlreadyOpened(true);
        super.cancel();
    }

    /**
     * These overrides do nothing, so any content set from outside is ignored.
     */
    @Override
    public void setContentView(int layoutResId) {
    }

    @Override
    public void setContentView(View view) {
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="GETTER's">

    public View getViewContent() {
        // Null if getLayoutId() returned 0.
        return viewContent;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="CLICK LISTENER">

    private View.OnTouchListener pictoViewOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The icon turns gray while pressed and back to black on release or cancel.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ((PictoView) view).setPictoTextColor(Resources.ColorResources.GRAY);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                ((PictoView) view).setPictoTextColor(Color.BLACK);
            }
            // Returning false leaves the event unconsumed, so the click listener still fires.
            return false;
        }
    };

    // </editor-fold>
}
