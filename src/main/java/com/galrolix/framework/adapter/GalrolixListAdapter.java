/*
 * Base for the framework's list adapters: it holds the item list, the activity and its inflater,
 * an image model and a display mode, and answers count, item and id queries from the list.
 * Changing the items or the display mode calls notifyDataSetChanged, which also tells every
 * registered ListAdapterListener.
 */
package com.galrolix.framework.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;

import java.util.ArrayList;
import java.util.List;

public abstract class GalrolixListAdapter<T> extends BaseAdapter {

	public interface ListAdapterListener {
		void onNotifyDatasetChanged();
	}

	public static enum DisplayMode {
		DEFAULT, MULTIPLE_CHOICE, EDIT
	}

	protected BaseActivity context;

	protected LayoutInflater inflater;

	protected List<T> items;

	protected View.OnClickListener onClickListener;

	protected Activity activity;

	protected ImageModel imageModel;

	protected DisplayMode displayMode = DisplayMode.DEFAULT;

	protected List<ListAdapterListener> listeners = new ArrayList<ListAdapterListener>();

	public GalrolixListAdapter(BaseActivity activity, List<T> items,
			ImageModel imageModel) {
		super();
		// With a null activity every field but displayMode and listeners stays null, and the
		// adapter reports no items.
		if (activity == null)
			return;
		this.inflater = LayoutInflater.from(activity);
		// setItems runs before context and imageModel are set, and subclasses may override it or
		// notifyDataSetChanged, so those overrides must not rely on these fields during
		// construction.
		setItems(items);
		this.context = activity;
		this.imageModel = imageModel;
		this.activity = activity;
	}

	public DisplayMode getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		notifyDataSetChanged();
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (items == null)
			return 0;
		else
			return items.size();
	}

	@Override
	public T getItem(int position) {
		// No bounds check here; an index outside the list throws.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids do not follow an item when the list
		// changes.
		return position;
	}

	public BaseActivity getContext() {
		return context;
	}

	public void setContext(BaseActivity context) {
		this.context = context;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void addListAdapterListener(ListAdapterListener listener) {
		listeners.add(listener);
	}

	public void removeListAdapterListener(ListAdapterListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Listeners run after the base observers are notified, in the order they were added.
		for (ListAdapterListener listener : listeners) {
			listener.onNotifyDatasetChanged();
		}
	}

	public BaseFragment<?> getFragment() {
		return context.getCurrentFragment();
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored instead of being passed to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
	
	public ImageModel getImageModel() {
		return imageModel;
	}
}
