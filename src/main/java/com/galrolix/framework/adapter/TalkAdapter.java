/*
 * getView fills a row from a TalkMessage through a ViewHolder kept in the row's tag, aligns it by
 * whether the message was sent, and attaches a long-press listener that opens the copy dialog.
 * addMessage appends to the items list and refreshes the view. showActions puts the message's
 * displayed text on the clipboard.
 */
package com.galrolix.framework.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, oldest first: sent messages on the right, received ones on the
 * left. A long press offers to copy the message text.
 */
public class TalkAdapter extends GalrolixListAdapter<TalkMessage> {

	public TalkAdapter(BaseActivity activity, List<TalkMessage> items, ImageModel imageModel) {
		super(activity, items, imageModel);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The three views are looked up once per inflated row and kept in the holder, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.talk_message_item, parent, false);
			viewHolder.llMessage = (LinearLayout) convertView.findViewById(R.id.llMessage);
			viewHolder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final TalkMessage message = getItem(position);
		// Gravity on the message container sets the alignment; both branches set it, so a recycled
		// row never keeps the previous row's side.
		viewHolder.llMessage.setGravity(message.isSent() ? Gravity.RIGHT : Gravity.LEFT);
		viewHolder.tvMessage.setText(message.getDisplayedMessage());
		viewHolder.tvDate.setText(message.getDate());
		// Replaced on each bind, so a long press acts on the message the row shows now.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showActions(message);
				return true;
			}
		});
		return convertView;
	}

	/**
	 * The message goes at the end, the newest place in the conversation.
	 */
	public void addMessage(TalkMessage message) {
		// When items is still null, the list is created here on the first message.
		if (items == null) {
			items = new ArrayList<TalkMessage>();
		}
		items.add(message);
		notifyDataSetChanged();
	}

	private void showActions(final TalkMessage message) {
		new AlertDialog.Builder(context)
				.setTitle(Resources.StringResources.TALKADAPTER_ACTION)
				.setItems(new String[]{Resources.StringResources.TALKADAPTER_ACTION_COPY}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						// The clip has no label and holds the displayed text, the same text the
						// row shows.
						clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getDisplayedMessage()));
					}
				}).show();
	}

	private static final class ViewHolder {
		private LinearLayout llMessage;
		private TextView tvMessage;
		private TextView tvDate;
	}
}
