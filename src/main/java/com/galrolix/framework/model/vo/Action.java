/*
 * Models one action shown on a feed item: comment, like, dislike, share or internal share, with
 * its target URL, an optional count and an executed flag. Setting the executed flag also rewrites
 * the URL of like and dislike actions, so setType and setUrl must be called before setExecuted.
 * getDisplayValue turns the type and count into label text through the string resources, choosing
 * singular or plural wording.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.R;
import com.galrolix.framework.utils.Resources;

public class Action {
	public enum ActionType { 
		COMMENT,
		LIKE,
		DISLIKE,
		SHARE,
		INTERNAL_SHARE 
    }

	private ActionType type;
	
	private String url;
	
	private Integer count;
	
	private boolean executed;
	
	public Action() {	
		
	}	
	
	public ActionType getType() {
		return type;
	}

	public void setType(ActionType type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public boolean isExecuted() {
		return executed;
	}

	public void setExecuted(boolean executed) {
		this.executed = executed;
		setURLWithExecuted(executed);
	}
	
	/**
	 * With no type set the URL is left as it is; for LIKE and DISLIKE an executed action turns a
	 * URL such as .../like/add into .../like/remove, and clearing the flag turns it back, while
	 * other types keep their URL.
	 */
	private void setURLWithExecuted(boolean executed) {
		if (type == null)
			return;
		
		switch(type) {
			case LIKE:
			case DISLIKE:
				
				if (executed)
					url = url.replace("add", "remove");
				else
					url = url.replace("remove", "add");
				
				break;
			
			default:
				break;
		}
	}
	
	public String getDisplayValue()
	{
		String value = "";

		if (count != null)
		{
			value = count.toString();
		}
		
		// Plural wording is used only when count is above 1, so a count of 0, 1 or null gets the
		// singular string; a null count is passed on as an empty value.
		switch (this.getType())
		{
			case DISLIKE: 
			{
				if (count != null && count > 1)
				{
					return Resources.StringResources.FEEDS_FOOTERS_ACTION_VALUE(R.string.feeds_footers_dislikes, value);
				}
				else
				{
					return Resources.StringResources.FEEDS_FOOTERS_ACTION_VALUE(R.string.feeds_footers_dislike, value);
				}
			}
			case LIKE: 
			{
				if (count != null && count > 1)
				{
					return Resources.StringResources.FEEDS_FOOTERS_ACTION_VALUE(R.string.feeds_footers_likes, value);
				}
				else
				{
					return Resources.StringResources.FEEDS_FOOTERS_ACTION_VALUE(R.string.feeds_footers_like, value);
				}
			}
			case COMMENT: 
			{
				if (count != null && count > 1)
				{
					return Resources.StringResources.FEEDS_FOOTERS_ACTION_VALUE(R.string.feeds_footers_comments, value);
				}
				else
				{
					return Resources.StringResources.FEEDS_FOOTERS_ACTION_VALUE(R.string.feeds_footers_comment, value);
				}
			}
						
			// The share types ignore count and return fixed strings.
			case SHARE: return Resources.StringResources.SHARE;
			case INTERNAL_SHARE: return Resources.StringResources.INTERNAL_SHARE;

			default: return null;
		}
	}
}
