/*
 * Shows a profile's display name and an optional subtitle, without any picture. The subtitle is
 * kept in a field by setSubtitle and is applied only inside bindProperties, so it must be set
 * before that call to appear.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Profile;

/**
 * 
 * Classe utilisée afficher le nom d'un profil dans une page, à une certaine place
 * Utilisé dans le cas où il n'y a pas d'affichage pictoView mais un tout petit peu plus d'information à afficher
 * 
 */
public class ProfileHeaderTitle extends RelativeLayout implements 
	IProfileHeader{

	protected GalrolixTextView tvTitle;
	protected GalrolixTextView tvSubtitle;
	private BaseFragment<?> fragment;
	private String subtitle;
	
	/**
	 * Inflates profile_header_title into this view and keeps the title and subtitle views for
	 * later binds.
	 */
	public ProfileHeaderTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.profile_header_title, this, true);
		tvTitle = (GalrolixTextView) findViewById(R.id.tvDisplayName);
		tvSubtitle = (GalrolixTextView) findViewById(R.id.tvSubtitle);
	}

	public ProfileHeaderTitle(Context context) {
		this(context, null);
	}
	
    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    /* (non-Javadoc)
     * @see com.galrolix.framework.ActionHeader.IProfileHeader#bindProperties(com.galrolix.framework.model.vo.Profile, android.graphics.drawable.Drawable, java.lang.Boolean, com.galrolix.framework.model.ImageModel)
     */
    @Override
    public void bindProperties(Profile profile, Drawable drawable, Boolean isClickable,
            ImageModel imageModel) {
        // There is no null check, so a null profile throws NullPointerException here.
        tvTitle.setText(profile.getDisplayName());
        // TextUtils.isEmpty treats null and "" the same, so either one hides the subtitle row.
        if (!TextUtils.isEmpty(subtitle)) {
	        tvSubtitle.setText(subtitle);
	        tvSubtitle.setVisibility(View.VISIBLE);
        } else {
        	tvSubtitle.setVisibility(View.GONE);
        }
    }

    public String getSubtitle() {
		return subtitle;
	}

	/**
	 * Only stores the value; the view changes on the next bindProperties.
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	

}
