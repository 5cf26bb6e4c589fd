/*
 * Base for list cells that pair a data object with an inflated row view. The constructor inflates
 * the layout without attaching it and tags the view with the cell, so an adapter can get the cell
 * back from a recycled view with getTag; subclasses fill the view in bind.
 */
package com.galrolix.framework.adapter.cell;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public abstract class BaseCell<T> {

	public  BaseCell(BaseActivity activity, int layoutID, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel) {
        this.activity = activity;
		// With attachToRoot false, adding the view to the list's container is left to the adapter.
		cellView = inflater.inflate(layoutID, parent, false);
        cellView.setTag(this);
		this.imageModel = imageModel;
		this.inflater = inflater;
		
	}

	protected ImageModel imageModel;
	protected LayoutInflater inflater;
	protected BaseAdapter adapter;
	protected View cellView;
	protected BaseActivity activity;
	/**
	 * Kept apart from bind; only setDataObject changes it.
	 */
	private T dataObject;

    /**
     * Image-loading state shared by subclasses: the listener handed to the loader, the latest
     * listener created, and the URL or URI that was requested.
     */
    protected ImageLoader.ImageLoaderListener imageLoaderListener;
    protected ImageLoader.ImageLoaderListener listener;
    protected String currentImageUrl;
	protected Uri currentImageUri;
	
	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public BaseActivity getActivity() {
		return activity;
	}

	public abstract void bind(T dataObject);

	public View getCellView() {
		return cellView;
	}

	public T getDataObject() {
		return dataObject;
	}

	public void setDataObject(T dataObject) {
		this.dataObject = dataObject;
	}

}
