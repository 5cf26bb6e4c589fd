/*
 * Rows are TalkBookCells, found again through the recycled view's tag. addMessage keeps the list
 * ordered by moving the touched conversation to index 0 and refreshing.
 */
package com.galrolix.framework.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.TalkBookCell;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations: one TalkBookCell per talk profile, the most recent conversation first.
 */
public class TalkBookAdapter extends GalrolixListAdapter<TalkProfile> {

	public TalkBookAdapter(BaseActivity activity, List<TalkProfile> items, ImageModel imageModel) {
		super(activity, items, imageModel);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TalkBookCell cell;
		if (convertView == null) {
			cell = new TalkBookCell(context, inflater, parent, imageModel);
			cell.setAdapter(this);
		} else {
			cell = (TalkBookCell) convertView.getTag();
		}
		cell.setDataObject(getItem(position));
		cell.bind(getItem(position));
		return cell.getCellView();
	}

	/**
	 * A new message becomes the last message of its conversation, which moves to the top; a received
	 * message counts as unread. A conversation not in the list yet is added from the message's profile.
	 */
	public void addMessage(TalkMessage message) {
		if (items == null) {
			items = new ArrayList<TalkProfile>();
		}
		TalkProfile talkProfile = message.getProfile();
		for (TalkProfile item : items) {
			// Profiles are matched by id; an item with a null id never matches, and neither does a
			// message profile with a null id, so in both cases the message's own profile is used.
			if (item.getProfileId() != null && item.getProfileId().equals(talkProfile.getProfileId())) {
				talkProfile = item;
				break;
			}
		}
		// Removing the profile first and adding it back at index 0 moves an existing conversation
		// to the top without a duplicate row.
		items.remove(talkProfile);
		talkProfile.setLastMessage(message);
		if (!message.isSent()) {
			// Example: a received message on a conversation with 2 unread makes it 3; a sent
			// message leaves the count alone.
			talkProfile.setUnreadMessagesCount(talkProfile.getUnreadMessagesCount() + 1);
		}
		items.add(0, talkProfile);
		notifyDataSetChanged();
	}
}
