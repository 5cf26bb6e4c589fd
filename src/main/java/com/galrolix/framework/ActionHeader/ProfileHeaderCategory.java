/*
 * Inflates a fixed layout into this view and, when bound, writes one heading line into its
 * display-name text view. The heading starts with the profile's display name, or with the
 * ALL_ZONES string resource when the profile is null. When the login model holds a zone id, " - "
 * and that zone's display name are appended. bind only stores the fragment.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;

public class ProfileHeaderCategory extends RelativeLayout implements IActionHeader, IProfileHeader {

	private GalrolixTextView tvDisplayName;
	private ImagePictoView ipvSelectCategory;
	private BaseFragment<?> fragment;
	
	public ProfileHeaderCategory(Context context) {
		this(context, null);
	}
	
	public ProfileHeaderCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.profile_header_category, this, true);
	}

	/**
	 * One-argument form: it passes null for the drawable, the follow flag and the image, since the
	 * four-argument version reads only the profile.
	 */
	public void bindProperties(Profile profile) {
		bindProperties(profile, null, null, null);
	}

	@Override
	public void bind(BaseFragment<?> fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void bindProperties(Profile profile, Drawable drawable,
			Boolean canBeFollowed, ImageModel profileImage) {
		
		tvDisplayName = (GalrolixTextView) findViewById(R.id.tvDisplayName);
		// Example: a profile named "Paris" and a current zone named "North" give "Paris - North".
		// A null zone display name leaves just "Paris".
		StringBuilder sb = new StringBuilder((profile == null) ? Resources.StringResources.ALL_ZONES : profile.getDisplayName());
		// The zone summary is looked up only when a zone id is set. Otherwise the heading is the
		// profile or ALL_ZONES text alone.
		if(LoginModel.getInstance().getZoneId()!=null){
			 String zoneDname = ProfileModel.getInstance().getProfileSummary(LoginModel.getInstance().getZoneId()).getDisplayName();
			 sb.append((zoneDname==null)?"":" - "+zoneDname);
		}
		tvDisplayName.setText(sb.toString());
	}

}
