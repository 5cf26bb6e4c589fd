/*
 * Flattens categories of functions into one sectioned list: each category is followed directly by
 * its functions, and categories show as disabled header rows. Two view types keep header and
 * function rows in separate recycling pools. getCategory and getFunction check the row type and
 * return null on a mismatch, and getView sends each position to the matching view builder.
 */
package com.galrolix.framework.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.model.vo.MyFunctionCategory;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyFunctionCategoryAdapter extends BaseAdapter {

    /**
     * Type values must stay within 0 to getViewTypeCount() - 1, which is why they are 0 and 1.
     */
    private static final int ITEM_VIEW_TYPE_FUNCTION = 0;
    private static final int ITEM_VIEW_TYPE_SECTION = 1;

    private LayoutInflater inflater;
    private ImageModel imageModel;
    private List<Object> items;

    /**
     * For categories A with functions f1 and f2, and B with none, the list becomes [A, f1, f2, B],
     * so positions 0 and 3 are headers.
     */
    public MyFunctionCategoryAdapter(BaseActivity activity, List<MyFunctionCategory> items) {
        inflater = LayoutInflater.from(activity);
        imageModel = new ImageModel(activity);
        this.items = new ArrayList<Object>();
        // A null or empty category list, or a category with no functions, adds nothing, leaving
        // only the entries that exist.
        if (items != null) {
            if (!items.isEmpty()) {
                for (MyFunctionCategory myFunctionCategory : items) {
                    this.items.add(myFunctionCategory);
                    if (myFunctionCategory.getFunctionList() != null) {
                        if (!myFunctionCategory.getFunctionList().isEmpty()) {
                            for (MyFunction myFunction : myFunctionCategory.getFunctionList()) {
                                this.items.add(myFunction);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return, or view recycling
        // can hand back a row of the wrong type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a category counts as a function, which holds because the
        // constructor only adds categories and functions.
        if (items.get(position) instanceof MyFunctionCategory) {
            return ITEM_VIEW_TYPE_SECTION;
        } else {
            return ITEM_VIEW_TYPE_FUNCTION;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected; only function rows are enabled.
        return (getItemViewType(position) == ITEM_VIEW_TYPE_FUNCTION);
    }

    public MyFunctionCategory getCategory(int position) {
        if (getItemViewType(position) != ITEM_VIEW_TYPE_SECTION) {
            return null;
        }
        return (MyFunctionCategory) items.get(position);
    }

    public MyFunction getFunction(int position) {
        if (getItemViewType(position) != ITEM_VIEW_TYPE_FUNCTION) {
            return null;
        }
        return (MyFunction) items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_VIEW_TYPE_SECTION:
                return getViewSection(position, convertView, parent);
            case ITEM_VIEW_TYPE_FUNCTION:
                return getViewFunction(position, convertView, parent);
        }
        // Reached only if getItemViewType returns a value outside the two cases.
        return null;
    }

    private View getViewSection(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolderSection viewHolder;

        if (view == null) {
            viewHolder = new ViewHolderSection();
            view = inflater.inflate(R.layout.my_function_section, parent, false);
            viewHolder.tvSection = (TextView) view.findViewById(R.id.tvSection);
            view.setTag(viewHolder);
        } else {
            // The list recycles by view type, so a reused view here was built as a section and its
            // tag is a ViewHolderSection.
            viewHolder = (ViewHolderSection) view.getTag();
        }

        MyFunctionCategory myFunctionCategory = getCategory(position);
        viewHolder.tvSection.setText(myFunctionCategory.getName());

        return view;
    }

    private View getViewFunction(int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolderFunction viewHolder;

        // A fresh view is inflated on each call, and convertView is not read in this method.
        viewHolder = new ViewHolderFunction();
        view = inflater.inflate(R.layout.my_function_item, parent, false);

        LinearLayout llRoot = (LinearLayout) view.findViewById(R.id.llroot);
        viewHolder.tvFunctionName = (TextView) view.findViewById(R.id.tvFunctionName);
        viewHolder.tvFunctionDesc = (TextView) view.findViewById(R.id.tvFunctionDesc);
        viewHolder.wivFunction = (WebImageView) view.findViewById(R.id.wivFunction);

        viewHolder.position = position;
        view.setTag(viewHolder);

        final MyFunction function = getFunction(position);

        viewHolder.tvFunctionName.setText(function.getName());
        viewHolder.tvFunctionDesc.setText(function.getDescription());

        ImageLoader.ImageLoaderListener imageListener = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinished(BitmapDrawable drawable) {
                viewHolder.wivFunction.setImageDrawable(drawable);
            }
        };
        // The default function drawable stays visible until the image loader delivers the real
        // icon.
        viewHolder.wivFunction.setImageDrawable(Resources.DrawableResources.FUNCTION_DEFAULT());
        ImageLoader.getInstance().removeListener(function.getPictureUrl(), view.getContext(), imageListener);
        ImageLoader.getInstance().load(function.getPictureUrl(), view.getContext(), imageListener);

        return view;
    }

    private final class ViewHolderSection {
        public TextView tvSection;
    }

    private final class ViewHolderFunction {
        /**
         * Position of the row when it was built, stored in the view's tag.
         */
        public int position;
        public TextView tvFunctionName;
        public TextView tvFunctionDesc;
        public WebImageView wivFunction;
    }

}
