/*
 * Shows a photo count for a place profile and opens that profile's album when the photo row is
 * tapped. bind() supplies the fragment whose activity shows the album. bindProperties() sets the
 * text and the listener.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;

/**
 * Place header showing the number of photos of a profile and opening its album.
 *
 */
public class PlaceActionInfoHeader extends RelativeLayout implements IActionHeader {

	private TextView tvPhotos;
	
	private LinearLayout llPhotos;
	
	/**
	 * Kept as a field so the click listener sees the count from the most recent bindProperties()
	 * call.
	 */
	private int mediasCount = 0;
	
	private BaseFragment<?> fragment;

	/**
	 * Constructor
	 * @param context
	 */
	public PlaceActionInfoHeader(Context context) {
		this(context, null);
	}

	/**
	 * Constructor
	 * @param context
	 */
	public PlaceActionInfoHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.place_action_info_header, this, true);

		tvPhotos = (TextView) this.findViewById(R.id.tvPhotos);

		llPhotos = (LinearLayout) this.findViewById(R.id.llPhotos);

	}

	@Override
	public void bind(BaseFragment<?> fragment) {
		this.fragment = fragment;
	}

	/**
	 * Binds the properties in the header.
	 * @param profile
	 */
	public void bindProperties(final Profile profile) {
		
		// A null media count is treated as zero.
		if(profile.getMediasCount()==null)
		{
			mediasCount = 0;
		}else
		{
			mediasCount = profile.getMediasCount();
		}
		
		// The count goes to a string resource helper that formats the label, for example 3 giving
		// a three-photo label.
		tvPhotos.setText(Resources.StringResources.PHOTOS_NUMBER(mediasCount, true));

		llPhotos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With zero photos a tap does nothing. Otherwise bind() must already have set the
				// fragment used on the next line.
				if(mediasCount > 0){
					AlbumFragment fragment = AlbumFragment.createFragment(profile.getProfileId());
					PlaceActionInfoHeader.this.fragment.getBaseActivity().showFragment(fragment, true, true);
				}
				
			}
		});
	}

}
