/*
 * Has no state or methods of its own, only the nested callback that receives a ProfileEntity.
 */
package com.galrolix.framework.adapter;

import com.galrolix.framework.dao.entity.ProfileEntity;

/**
 * Holds the listener through which profile lists report a tapped profile.
 */
public class ProfileAdapter {

	public interface OnProfileClickListener {
		void onProfileClick(ProfileEntity profile);
	}
}
