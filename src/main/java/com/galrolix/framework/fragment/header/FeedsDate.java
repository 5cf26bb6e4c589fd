/*
 * A compound view that inflates the feeds_date layout into itself and shows a feed item's day
 * name, day number and month, or hides all three. The constructor inflates the children. init()
 * looks them up and makes the tvDate container background fully transparent. bind() then shows or
 * hides the fields and fills them from the FeedItem. init() must run before bind(), because the
 * text fields stay null until then.
 */
package com.galrolix.framework.fragment.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.model.vo.FeedItem;

public class FeedsDate extends LinearLayout {

	private LinearLayout tvDate;
	private TextView tvDay;
	private TextView tvDayNumb;
	private TextView tvMonth;

	public FeedsDate(Context context) {
		this(context, null);
	}

	public FeedsDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the inflated children go straight under this
		// LinearLayout, so findViewById in init() can reach them.
		inflater.inflate(R.layout.feeds_date, this, true);
	}

	public void init() {
		tvDate = (LinearLayout) findViewById(R.id.tvDate);
		tvDay = (TextView) findViewById(R.id.tvDay);
		tvDayNumb = (TextView) findViewById(R.id.tvDayNumb);
		tvMonth = (TextView) findViewById(R.id.tvMonth);
		// An alpha of 0 out of 255 makes the container's background drawable fully transparent,
		// while its child views stay visible.
		tvDate.getBackground().setAlpha(0);
	}

	public void bind(Boolean SHOW_DATE, FeedItem feedItem) {
		// Only the item's isDisplayDate flag decides visibility. GONE also frees the space the
		// three fields took.
		if (!feedItem.isDisplayDate()) {
			tvDay.setVisibility(View.GONE);
			tvDayNumb.setVisibility(View.GONE);
			tvMonth.setVisibility(View.GONE);
		} else {
			tvDay.setVisibility(View.VISIBLE);
			tvDayNumb.setVisibility(View.VISIBLE);
			tvMonth.setVisibility(View.VISIBLE);
			tvDay.setText(feedItem.getDay());
			tvDayNumb.setText(feedItem.getDayNumber());
			tvMonth.setText(feedItem.getMonth());
		}
	}

}
