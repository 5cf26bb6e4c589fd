/*
 * Group-profile feed screen built on FeedProfileFragment: it uses the feeds_group layout, binds
 * the right navigation button to publishing for the current profile and registers a single
 * FEEDS_GROUP source. Its header setup adds the group's action headers, places the configured top
 * header first and keeps those that are profile headers so they can be updated along with the
 * profile.
 */
package com.galrolix.framework.fragment;

import android.view.View;

import com.galrolix.framework.ActionHeader.IActionHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.configuration.ActionHeaderView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.PublishTask;
import com.galrolix.framework.main.GalrolixApp;

import java.util.List;

public class  FeedGroupFragment extends FeedProfileFragment {
    
	
	@Override
	protected int getLayoutId() {
        return R.layout.feeds_group;
    }

    @Override
    protected void initNavigation() {
        this.rightButtonAction = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // PublishTask runs with a null listener, so nothing here reacts to its outcome.
                new PublishTask(getBaseActivity(), profile).executeAsync(null);
            }
        };

        this.getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.GROUP.toString());
    }


    @Override
    protected void initSource() {
        String keyStart = this.getKeyStart();
        // One source with every flag off, no post keys or group key, header-style dates and no
        // margins; it is the only source, so it sits at index 0.
        super.initSource(keyStart, false, false, false, false, null, null, null, FeedItemAdapter.FeedDatetimeType.Header, false, null, Type.FEEDS_GROUP);
        
    }

    @Override
    protected void setProfileHeader()
    {
        super.setProfileHeader();
        
        // Only headers that implement IProfileHeader are kept in profileHeaders; the rest are
        // still shown.
        List<View> views = this.addHeaders(ActionHeaderView.Type.FEEDS_GROUP);
        for(View v : views) {
            if (v instanceof IProfileHeader) {
                this.profileHeaders.add((IProfileHeader) v);
            }
        }
        
    }

    @Override
    protected void addHeader(View v) throws Exception {
        Class<? extends View> vc = v.getClass();
        Class<?> hc = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(GalrolixApp.PROFILE_TYPE_GROUP).getTopHeader();
        if( hc != null && vc == hc ) {
            llHeader.addView(v, 0);
        } else {
            llHeader.addView(v);
        }
        if (v instanceof IActionHeader) {
            lActionHeader.add((IActionHeader) v);
        } else {
            throw new RuntimeException ("View must implement IActionHeader");
        }
    }

    /**
     * The group id is stored as the fragment parameter for the parent to read.
     */
    public static  FeedGroupFragment  createFragment(Long parameter){
        FeedGroupFragment fragment = new  FeedGroupFragment();
        fragment.setParameter(parameter);
        return  fragment;
    }

    @Override
    protected String getTypeKeyStart() {
        return "group";
    }

}
