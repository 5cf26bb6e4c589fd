/*
 * Place-profile feed screen built on FeedProfileFragment, using the feeds_place layout. After the
 * parent's init it finds the llAlwaysDisplayed container and calls initInfoHeaders; each bind then
 * clears that container through bindInfoHeaders so that fixed headers can be added again without
 * duplicates. It registers one margined FEEDS source whose key comes from the profile id, or from
 * the lowercased profile key, and it adds no profile header.
 */
package com.galrolix.framework.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.utils.StringTools;

public class FeedPlaceFragment extends FeedProfileFragment {
    
	private LinearLayout llAlwaysDisplayed;
    /**
     * Set to true in bind when no second profile fragment is configured; nothing here resets it to
     * false.
     */
    protected boolean displayProfileInfo = false;
    
	@Override
	protected int getLayoutId() {
        return R.layout.feeds_place;
    }

    @Override
	public void init()
    {
    	super.init();
    	this.llAlwaysDisplayed = (LinearLayout) this.getView().findViewById(R.id.llAlwaysDisplayed);
    	this.initInfoHeaders();
    }

    @Override
    public void  load() throws  Exception {
        super.load();

    }

    @Override
    protected void initSource() {
        // The id takes precedence over the key; when both are null no source is registered, and
        // the base bind would then fail on the empty source list.
        if( this.profileId != null ) {
            super.initSource("v2-feed-profile-" + this.profileId.toString(), false, false, false, false, null, null, null, FeedItemAdapter.FeedDatetimeType.Header, this.isMargined(), null, Type.FEEDS);
        } else if ( this.profileKey != null ) {
            super.initSource("v2-feed-" + StringTools.toLowerCase(this.profileKey), false, false, false, false, null, null, null, FeedItemAdapter.FeedDatetimeType.Header, this.isMargined(), null, Type.FEEDS);
        }
    }

    @Override
    public void bind(){

        super.bind();

        // The analytics view name is set after super.bind, from the current profile.
        setAnalyticsViewName(GoogleAnalyticsModel.getInstance().getAnalyticsViewName(profile));

        if(this.profileTypeConfiguration.getProfileFragment2() == null) {
            this.displayProfileInfo = true;
        }

        bindInfoHeaders();
    }
    
    protected void bindInfoHeaders(){
    	// Cleared on every bind so that subclasses re-adding views through addFixedHeader do not
    	// stack them.
    	this.llAlwaysDisplayed.removeAllViews();
    }
    

    protected void addFixedHeader(View v){
    	this.llAlwaysDisplayed.addView(v);
    }

    public void  rebindEventHeaders(){
        // Reloads the profile from ProfileModel by its current id; profile must already be
        // non-null.
        this.profile = ProfileModel.getInstance().getProfile(this.profile.getProfileId());
    }

    protected void initInfoHeaders(){

    }

    @Override
    protected boolean isMargined() {
        return true;
    }

    @Override
    protected void setProfileHeader()
    {

    }

}
