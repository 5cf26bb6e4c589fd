/*
 * Shows the user's functions in a drag-and-drop grid, each cell with a name, an icon and, in edit
 * mode, a delete button. Each cell gets its position as its index and this adapter as its drop
 * listener, so a drop reorders the backing list and sets a reordered flag that callers read
 * through isReordered. Delete taps go to the listener given at construction.
 */
package com.galrolix.framework.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.component.dragndrop.DragDropGridViewCell;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.List;

public class MyFunctionAdapter extends GalrolixListAdapter<MyFunction> implements DragDropGridViewCell.DragDropListener {

    /**
     * Set true by any drop and never cleared in this class, so it reports whether at least one
     * reorder has happened since construction.
     */
    private boolean reordered;
    /**
     * May be null; delete clicks are then ignored.
     */
    private final MyFunctionAdapterListener listener;
    private View.OnTouchListener touchListener;

    public interface MyFunctionAdapterListener {
        void onDeleteClick(MyFunction function);
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public boolean isReordered() {
        return reordered;
    }

    public MyFunctionAdapter(BaseActivity activity, List<MyFunction> items, MyFunctionAdapterListener listener, ImageModel imageModel) {
        super(activity, items, imageModel);
        this.listener = listener;
        reordered = false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.function_profile_item, parent, false);
            viewHolder.ddgvCell = (DragDropGridViewCell) convertView.findViewById(R.id.ddgvCell);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.wivFunction = (WebImageView) convertView.findViewById(R.id.wivFunction);
            viewHolder.ibDelete = (ImageButton) convertView.findViewById(R.id.ibDelete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Touch listener, cell index and drop listener are set on every bind because a recycled
        // cell may now stand at a different position.
        viewHolder.ddgvCell.setOnTouchListener(touchListener);
        viewHolder.ddgvCell.setCellIndex(position);
        viewHolder.ddgvCell.setDragDropListener(this);

        final MyFunction function = getItem(position);

        viewHolder.tvName.setText(function.getName());

        ImageLoader.ImageLoaderListener imageListener = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinished(BitmapDrawable drawable) {
                // This listener has no identity check, so a late load for a previous position can
                // still set this cell's image.
                viewHolder.wivFunction.setImageDrawable(drawable);
            }
        };
        viewHolder.wivFunction.setImageDrawable(null);
        if (viewHolder.imageListener != null) {
            // The previous listener is removed under the URL of the function the cell showed
            // before, taken from imageFunction.
            ImageLoader.getInstance().removeListener(viewHolder.imageFunction.getPictureUrl(), getContext(), viewHolder.imageListener);
        }
        viewHolder.imageFunction = function;
        viewHolder.imageListener = imageListener;
        ImageLoader.getInstance().load(function.getPictureUrl(), getContext(), imageListener);

        // displayMode comes from the base adapter; outside EDIT the delete button is hidden, and
        // its old click listener stays attached but cannot be reached.
        if (displayMode == GalrolixListAdapter.DisplayMode.EDIT) {
            viewHolder.ibDelete.setVisibility(View.VISIBLE);
            viewHolder.ibDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(function);
                    }
                }
            });
        } else {
            viewHolder.ibDelete.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Moves one item: with [a, b, c, d] and a drop from 0 to 2, removing a gives [b, c, d], and
     * inserting at 2 gives [b, c, a, d].
     */
    @Override
    public void onDrop(int fromIndex, int toIndex) {
        MyFunction from = items.get(fromIndex);
        // newItems is the same list object as items, so the remove and add change the adapter's
        // list in place before setItems is called.
        List<MyFunction> newItems = items;
        newItems.remove(fromIndex);
        newItems.add(toIndex, from);
        setItems(newItems);

        reordered = true;
    }

    private final class ViewHolder {
        public DragDropGridViewCell ddgvCell;
        public TextView tvName;
        public WebImageView wivFunction;
        public ImageButton ibDelete;
        /**
         * Function whose icon load is currently registered, kept so its URL can be used to remove
         * the listener on reuse.
         */
        public MyFunction imageFunction;
        public ImageLoader.ImageLoaderListener imageListener;
    }
}
