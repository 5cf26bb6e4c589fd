/*
 * Builds the rows of a search results list from SearchItem entries, optionally wrapped in a
 * server-search layout. When showServerSearch is on, getCount and getItemViewType lay out a
 * results header, the item rows (or a single no-results row), a pro header and a pro content row,
 * and getView sends each position to the matching builder. With it off, every row is an item row.
 * Item rows highlight the part of the detail text that matches the search term, choosing the
 * highlighting rule by the item's type. Each builder reuses a recycled row through a holder stored
 * in the view's tag.
 */
package com.galrolix.framework.adapter;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.SearchItem;
import com.galrolix.framework.utils.Resources;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdapter extends GalrolixListAdapter<SearchItem> {

	/**
	 * Threshold and window size, in characters, used when trimming description details around the
	 * match.
	 */
	private final static int DESCRIPTION_LENGTH = 30;

	private final static int ITEM_VIEW_TYPE_CONTACT = 0;
	private final static int ITEM_VIEW_TYPE_SECTION = 1;
	private final static int ITEM_VIEW_TYPE_CONTENT = 2;
	
	private ProfileAdapter.OnProfileClickListener onProfileClickListener;
	private boolean showServerSearch;
	private ImageModel imageModel;
	
	/**
	 * Search term used by every highlight; the PHONE case drops its first character, so there it
	 * needs at least one character.
	 */
	private String term;
	
	public SearchAdapter(BaseActivity activity, List<SearchItem> items, String term, boolean showServerSearch, ImageModel imageModel) {
		super(activity, items, imageModel);
		this.imageModel = new ImageModel(activity);
		this.term = term;
		this.showServerSearch = showServerSearch;
	}

	/**
	 * Returns the listener that item rows call with the item's profile when their main button is
	 * tapped.
	 */
	public ProfileAdapter.OnProfileClickListener getOnItemClickListener() {
		return onProfileClickListener;
	}

	public void setOnProfileClickListener(ProfileAdapter.OnProfileClickListener onProfileClickListener) {
		this.onProfileClickListener = onProfileClickListener;
	}

	@Override
	public int getCount() {
		if (showServerSearch) {
			return Math.max(4, items.size() + 3); //profiles + 1 section (profiles) + 1 section (pro) + 1 content (pro); at least 4 so an empty-results row fits
		}
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Example with two items: the count is 5, so positions 0 and 3 are sections, 4 is the pro
		// content row and 1 and 2 are item rows. With no items the count is 4 and position 1
		// becomes the no-results content row.
		if (showServerSearch) {
			if ((position == 0) || (position == getCount() - 2)) {
				return ITEM_VIEW_TYPE_SECTION;
			}
			if ((position == getCount() - 1) || (position == 1 && items.isEmpty())) {
				return ITEM_VIEW_TYPE_CONTENT;
			}
			return ITEM_VIEW_TYPE_CONTACT;
		}
		return ITEM_VIEW_TYPE_CONTACT;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return, so the list only hands back recycled
		// views of the same type; the tag casts in the row builders rely on that.
		if (showServerSearch) {
			return 3;
		}
		return 1;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Only item rows react to list selection; header and content rows are disabled.
		return getItemViewType(position) == ITEM_VIEW_TYPE_CONTACT;
	}

	/**
	 * Wraps the text in bold and a font tag whose color is the integer color value of
	 * blue_web_links; the text is inserted as-is, so the callers parse it as HTML.
	 */
	private String getHtmlForHighlight(String str) {
		return "<b><font color=" + context.getResources().getColor(R.color.blue_web_links) + ">" + str + "</font></b>";
	}
	
	/**
	 * Highlights the characters from startPos up to startPos+length and keeps the text before and
	 * after; for example ("abcdef", 2, 2) highlights "cd". Both indexes must lie within str. Blank
	 * or null text goes straight to Html.fromHtml.
	 */
	private Spanned getHighlightedText(String str, int startPos, int length) {
		if (str != null && !str.trim().equals("")) {
			return Html.fromHtml(str.substring(0, startPos) + getHtmlForHighlight(str.substring(startPos, startPos+length)) + str.substring(startPos+length, str.length()));
		} else {
			return Html.fromHtml(str);
		}
	}
	
	/**
	 * Highlights every occurrence of term, matched literally and ignoring case, while keeping each
	 * match's own casing; for the term "ab", "xAbyab" gets "Ab" and "ab" highlighted.
	 */
	private Spanned getHighlightedTextForContent(String str) {
		if (str != null && !str.trim().equals("")) {
			Pattern p = Pattern.compile(Pattern.quote(term), Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(str);
			StringBuffer buf = new StringBuffer();
			while(m.find()){
			    // quoteReplacement stops '$' and '\' in the generated HTML from being read as
			    // group references by appendReplacement.
			    m.appendReplacement(buf, Matcher.quoteReplacement(m.group().replace(m.group(), getHtmlForHighlight(m.group()))));
			}
			// Copies the text after the last match, or the whole string if nothing matched.
			m.appendTail(buf);
			return Html.fromHtml(buf.toString());
		} else {
			return Html.fromHtml(str);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = null;
		int viewType = getItemViewType(position);
		switch (viewType) {
		case ITEM_VIEW_TYPE_CONTACT:
			cell = getViewProfile(position, convertView, parent);
			break;
		case ITEM_VIEW_TYPE_SECTION:
			cell = getViewSection(position, convertView, parent);
			break;
		case ITEM_VIEW_TYPE_CONTENT:
			cell = getViewContent(position, convertView, parent);
			break;
		}
		return cell;
	}

	public View getViewProfile(int position, View convertView, ViewGroup parent) {
		final ViewHolderItem holder;
		if (convertView == null) {
			holder = new ViewHolderItem();
			convertView = inflater.inflate(R.layout.search_item, parent, false);
			holder.ivLeft = (ImageView) convertView.findViewById(R.id.ivLeft);
			holder.ibMain = (ImageButton) convertView.findViewById(R.id.ibMain);
			holder.ivFavorite = (ImageView) convertView.findViewById(R.id.ivFavorite);
			holder.wivProfile = (WebImageView) convertView.findViewById(R.id.wivProfile);
			holder.tvProfileName = (TextView) convertView.findViewById(R.id.tvProfileName);
			holder.tvDisplayName = (TextView) convertView.findViewById(R.id.tvDisplayName);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.tvDetail);
			convertView.setTag(holder); // associate the holder with the view for later
		} else {
			holder = (ViewHolderItem) convertView.getTag(); // recycle existing view
		}
		// With server search on, position 0 is the results header, so item rows are shifted back
		// by one.
		final SearchItem item;
		if (showServerSearch) {
			item = getItem(position - 1);
		} else {
			item = getItem(position);
		}
		
		//TODO ajustar lenght y pintar todos los caracteres del texto del posiciones del match para todos los casos
		if (item.getDetail() != null && !item.getDetail().trim().equals("")) {
			switch (item.getType()) {
			case PHONE:
				// Drops the term's first character, then looks for each remaining character in the
				// detail in order, starting each search where the previous one matched. Example:
				// term "x12" and detail "5512" find '1' at 2 and '2' at 3, so the first four
				// characters are highlighted. If any character is missing, the detail is shown
				// plain.
				String searchPhone = term.substring(1);
				int initIndex = 0;
				for (int i = 0; i < searchPhone.length(); i++) {
					initIndex = item.getDetail().indexOf(searchPhone.charAt(i), initIndex);
					if(initIndex == -1){
						break;
					}
				}if (initIndex == -1) {
					holder.tvDetail.setText(item.getDetail());
				} else {
					holder.tvDetail.setText(getHighlightedText(item.getDetail(), 0, initIndex + 1));
				}
				break;
			case COMPANY:
				// Highlights the first term.length() characters, which assumes the detail starts
				// with the match and is at least as long as the term.
				holder.tvDetail.setText(getHighlightedText(item.getDetail(), 0, term.length()));
				break;
			case EMAIL:
				// Highlights up to term.length() characters just after the '@'.
				holder.tvDetail.setText(getHighlightedText(item.getDetail(),item.getDetail().indexOf("@") + 1, Math.min(term.length(), item.getDetail().length() - item.getDetail().indexOf("@") - 1)));
				break;
			case DESCRIPTION:
				// indexOf is case-sensitive here, while the highlighting below ignores case; with
				// no exact match startIndex is -1 and the whole detail is used.
				int startIndex = item.getDetail().indexOf(term);
				String descriptionStr = null;
				// Long descriptions whose match starts past 30 characters are cut and prefixed
				// with "...". Example: detail length 100 with the match at 50 gives
				// substring(min(35, 70)), which is the last 65 characters.
				if (startIndex > DESCRIPTION_LENGTH) {
					descriptionStr = "..." + item.getDetail().substring(Math.min(startIndex - (DESCRIPTION_LENGTH / 2), item.getDetail().length() - DESCRIPTION_LENGTH));
				} else {
					descriptionStr = item.getDetail();
				}
				holder.tvDetail.setText(getHighlightedTextForContent(descriptionStr));
				break;
			}

			holder.tvDetail.setVisibility(View.VISIBLE);
		} else {
			holder.tvDetail.setVisibility(View.GONE);
		}
		holder.ivLeft.setImageDrawable(Resources.DrawableResources.BAR_HOME_FEED_DEFAULT());
		// A new listener is set on each bind, so a recycled row opens the profile of the item it
		// now shows; with no listener set, taps do nothing.
		holder.ibMain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onProfileClickListener != null) {
					onProfileClickListener.onProfileClick(item.getProfile());
				}
			}
		});
		
		holder.ivFavorite.setVisibility(View.GONE);
		
		return convertView;
	}

	private View getViewSection(int position, View convertView, ViewGroup parent) {
		final ViewHolderSection holder;
		if (convertView == null) {
			holder = new ViewHolderSection();
			convertView = inflater.inflate(R.layout.profile_list_section, parent, false);
			holder.tvSection = (TextView) convertView.findViewById(R.id.tvSection);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderSection) convertView.getTag();
		}
		
		// Position 0 is the results header and shows the item count; the other section position is
		// the pro header.
		String sectionName = position == 0 ? Resources.StringResources.SEARCH_SECTION_RESULTS(items.size()) : Resources.StringResources.SEARCH_SECTION_PRO;
		holder.tvSection.setText(sectionName);
		
		return convertView;
	}
	
	private View getViewContent(int position, View convertView, ViewGroup parent) {
		final ViewHolderContent holder;
		if (convertView == null) {
			holder = new ViewHolderContent();
			convertView = inflater.inflate(R.layout.content_item, parent, false);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.ivArrowS);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderContent) convertView.getTag();
		}
		
		String contentName = null;
		// With no items, position 1 is the no-results row: its arrow is hidden but keeps its
		// space, and any listener left from reuse is cleared.
		if (position == 1 && items.isEmpty()) {
			contentName = Resources.StringResources.SEARCH_SECTION_RESULTS_CONTENT_NONE;
			holder.ivArrow.setVisibility(View.INVISIBLE);
			holder.tvContent.setOnClickListener(null);//TODO here is where you should put the click listener for search pro
		} else {
			contentName = Resources.StringResources.SEARCH_SECTION_PRO_CONTENT;
			holder.ivArrow.setVisibility(View.VISIBLE);
			holder.tvContent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//TODO here is where you should execute the action for search pro
				}
			});
		}
		holder.tvContent.setText(contentName);
		
		return convertView;
	}

	private final class ViewHolderItem {
		public ImageView ivLeft;
		public WebImageView wivProfile;
		public TextView tvProfileName;
		public TextView tvDisplayName;
		public TextView tvDetail;
		public ImageButton ibMain;
		public ImageView ivFavorite;
	}

	private final class ViewHolderSection {
		public TextView tvSection;
	}
	
	private final class ViewHolderContent {
		public TextView tvContent;
		public ImageView ivArrow;
	}
}
