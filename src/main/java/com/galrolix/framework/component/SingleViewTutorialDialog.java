/*
 * Full-screen tutorial dialog whose subclasses supply a content layout and their own setup and
 * binding. The constructor applies the cancel settings, builds the shared frame with a round
 * cancel button, inflates the subclass layout into a view stub, calls init(), then starts an
 * asynchronous load task and calls bind() when it succeeds. Cancelling records on the login model
 * that the tutorial popup has been opened. The public setContentView overrides do nothing, so the
 * shared frame cannot be replaced.
 */
package com.galrolix.framework.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.LoadDataTutoDialogTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public abstract class SingleViewTutorialDialog extends Dialog{

	private View viewContent;
	protected View cancelButton;
	
	public SingleViewTutorialDialog(Context context){
		this(context, false, null);
	}
	
	public SingleViewTutorialDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener){
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
		
		// initialize() must run before init() so that subclass setup already sees getViewContent()
		// and cancelButton.
		initialize();
		init();
		
		final  SingleViewTutorialDialog dialog = this;
		// Only success leads to bind(); on error or cancel the dialog stays unbound and nothing is
		// reported.
		new LoadDataTutoDialogTask(this, false, Util.getCurrentBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {
			
			@Override
			public void onSuccess(Void result) {
				dialog.bind();
			}
			
			@Override
			public void onError(Exception e) {}
			
			@Override
			public void onCancel() {}

			@Override
			public void onStart() {}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initialize(){
		// Calls the parent directly, because this class's own setContentView overrides ignore
		// every call.
		super.setContentView(R.layout.dialog_tutorial);
		
		
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		PictoView pictoViewCancel = (PictoView) findViewById(R.id.pvGuestCancel);
			pictoViewCancel.setRounded(true);
			pictoViewCancel.setPictoBackgroundColor(Color.WHITE);
			// The touch listener returns false, so the click listener below still receives the
			// tap.
			pictoViewCancel.setOnTouchListener(pictoViewOnTouchListener);
			pictoViewCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
			
		this.cancelButton = pictoViewCancel;
			
		// A layout id of 0 leaves the stub uninflated and viewContent null.
		if(this.getLayoutId() != 0){
			final ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub);
			viewStub.setLayoutResource(this.getLayoutId());
			this.viewContent = viewStub.inflate();
		}
	}

	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Avoid usage
	}
	
	@Override
	public void setContentView(View view) {
		// Avoid usage
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Avoid usage
	}
	
	@Override
	public void cancel() {
		// The flag is set only on this cancel path, before the dialog closes.
		LoginModel.getInstance().setPopUpTutorialAlreadyOpened(true);
		super.cancel();
	}
	
	protected abstract int getLayoutId();

	protected abstract void init();

	public abstract void load();

	public abstract void bind();

	/**
	 * Null when getLayoutId() returns 0.
	 */
	public View getViewContent() {
		return this.viewContent;
	}
	
	private View.OnTouchListener pictoViewOnTouchListener = new View.OnTouchListener() {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Grey text while pressed, back to black on release or when the gesture is cancelled.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				((PictoView) v).setPictoTextColor(Resources.ColorResources.GRAY);
			} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
				((PictoView) v).setPictoTextColor(Color.BLACK);
			}
			return false;
		}
	};
}
