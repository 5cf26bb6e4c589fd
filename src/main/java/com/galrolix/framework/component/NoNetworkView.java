/*
 * Placeholder inflated from the nonetworkview layout; tapping anywhere on it asks the owning
 * fragment to refresh.
 */
package com.galrolix.framework.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.fragment.BaseFragment;

public class NoNetworkView extends RelativeLayout {

    private BaseFragment<?> mFragment;
    private LayoutInflater inflater;
    
    public NoNetworkView(BaseFragment<?> fragment) {
        // The fragment must already be attached to an activity, which supplies both the view
        // context and the inflater.
        super(fragment.getActivity());
        this.mFragment = fragment;
        inflater = LayoutInflater.from(fragment.getActivity());
        inflater.inflate(R.layout.nonetworkview, this, true);
        setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mFragment.refreshFragment();
            }
        });
    }
    
}
