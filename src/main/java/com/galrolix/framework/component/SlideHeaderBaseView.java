/*
 * Frame layout base for header sliders that build their views first and then fill them from an
 * asynchronous load. The constructor creates the listener map, calls initView(), then starts a
 * load task whose success calls bind(); refreshData() repeats that task.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.galrolix.framework.controller.LoadDataViewTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.HashMap;

public abstract class SlideHeaderBaseView extends FrameLayout{
	protected Context cont;

	/**
	 * Subclasses key this by image URL so that each URL keeps one loader listener.
	 */
	protected HashMap<String, ImageLoader.ImageLoaderListener> listeners;
	protected ImageModel imageModel;

	public SlideHeaderBaseView(Context context) {
		super(context);
		cont = context;
		listeners = new HashMap<String, ImageLoader.ImageLoaderListener>();
		// initView() and launchLoad() run inside this constructor, before any subclass constructor
		// body or field initializer, so subclass fields set there would be overwritten.
		initView(context);
		launchLoad();
	}
	
	public abstract void initView(Context context);

	private void launchLoad(){
		new LoadDataViewTask(cont, SlideHeaderBaseView.this).executeAsync(new Task.ITaskListener<Void>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Void result) {
				bind();
			}

			@Override
			public void onError(Exception e) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	public abstract void load();
	public abstract void bind();

	public void refreshData() {
		launchLoad();
	}
	
	public ImageModel getImageModel() {
		return imageModel;
	}

	public void setImageModel(ImageModel imageModel) {
		this.imageModel = imageModel;
	}
}
