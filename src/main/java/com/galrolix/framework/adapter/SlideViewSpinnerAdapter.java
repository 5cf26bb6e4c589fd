/*
 * Shows the slide pages of a PageElement as CategoryCell rows, each labelled with the title the
 * PageElement gives for that page.
 */
package com.galrolix.framework.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.CategoryCell;
import com.galrolix.framework.component.SlidePageView;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.ImageModel;

public class SlideViewSpinnerAdapter extends GalrolixListAdapter<SlidePageView> {
	private SlidePagerFragment.PageElement pageElement;
	private ImageModel imageModel;

	public SlideViewSpinnerAdapter(BaseActivity a, SlidePagerFragment.PageElement pageElement, ImageModel imageModel) {
		super(a, pageElement.getListSlidePageView(), imageModel);
		// The ImageModel passed in goes only to the superclass; the cells receive this new one,
		// built from the activity.
		this.imageModel = new ImageModel(a);
		this.pageElement = pageElement;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		CategoryCell cell = null;
		// If the cell cannot be built, the error is printed and null is returned for that row.
		if (convertView == null) {
			try {
				cell = new CategoryCell(context, inflater, parent, imageModel, null);
				cell.setAdapter(this);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			// Reuse reads the cell from the view's tag.
			cell = (CategoryCell) convertView.getTag();
		}
		// The label comes from the PageElement for the SlidePageView at this position, not from
		// the view itself.
		cell.bind(pageElement.getPageTitle(getItem(position)));
		return cell.getCellView();
	}
}
