/*
 * Screen that offers ways to share the application: SMS, email, Facebook and a combined
 * social-network choice. The init method must run before bind, because bind uses the four buttons
 * that init looks up in the inflated view. The bind method reads the app-wide configuration to
 * decide which of the two social buttons stay visible. It wires each visible button to start a
 * ShareTask asynchronously for application content. The load method fetches nothing.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galrolix.framework.R;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.main.GalrolixApp;

public class RecommendFragment extends BaseFragment<Void>
{
    private Button btnSms;
    private Button btnEmail;
    private Button btnFacebook;
    private Button btnSocialNetworks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after the base class has built the view, and sets this screen's navigation
        // configuration to NONE.
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.NONE);
        
        return view;
    }

    /* (non-Javadoc)
     * @see com.galrolix.framework.fragment.BaseFragment#getLayoutId()
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.recommend;
    }

    /* (non-Javadoc)
     * @see com.galrolix.framework.fragment.BaseFragment#init()
     */
    @Override
    public void init()
    {
        // Name under which this screen is reported for analytics.
        setAnalyticsViewName("I recommend");
        
        // getView() must already return the inflated layout here, and each cast assumes the layout
        // id belongs to a Button.
        btnSms = (Button) getView().findViewById(R.id.btnSms);
        btnEmail = (Button) getView().findViewById(R.id.btnEmail);
        btnFacebook = (Button) getView().findViewById(R.id.btnFacebook);
        btnSocialNetworks = (Button) getView().findViewById(R.id.btnSocialNetworks);
    }

    /* (non-Javadoc)
     * @see com.galrolix.framework.fragment.BaseFragment#load()
     */
    @Override
    public void load() throws Exception
    {

    }

    /* (non-Javadoc)
     * @see com.galrolix.framework.fragment.BaseFragment#bind()
     */
    @Override
    public void bind()
    {
        // Share switches are read once per bind, so a later configuration change takes effect only
        // on the next bind.
        Configuration configuration = GalrolixApp.getInstance().getConfiguration();

        btnSms.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Each tap builds a new ShareTask, so repeated taps start separate shares.
                new ShareTask(getBaseActivity(), ShareTask.ContentType.APPLICATION, ShareTask.ShareType.SMS, false, null).executeAsync(null);
            }
        });
        
        btnEmail.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                new ShareTask(getBaseActivity(), ShareTask.ContentType.APPLICATION, ShareTask.ShareType.EMAIL, false, null).executeAsync(null);
            }
        });
        
        // Facebook gets its own button only when it is the sole enabled network
        boolean showSocialNetwork = configuration.getFacebookConfiguration().isShareEnabled() && (configuration.getTwitterConfiguration().isShareEnabled() || configuration.getGooglePlusConfiguration().isShareEnabled() || configuration.getLinkedinConfiguration().isShareEnabled());

        // With Facebook and Twitter both enabled, showSocialNetwork is true: Facebook is hidden
        // and the general button is offered. With Facebook alone enabled, only the Facebook button
        // shows. With Facebook disabled, showSocialNetwork is false, so both buttons are hidden
        // whatever the other networks are set to.
        if (!showSocialNetwork && configuration.getFacebookConfiguration().isShareEnabled()) {
            btnFacebook.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    new ShareTask(getBaseActivity(), ShareTask.ContentType.APPLICATION, ShareTask.ShareType.FACEBOOK, false, null).executeAsync(null);
                }
            });
        } else {
            // GONE also frees the button's space in the layout, unlike INVISIBLE.
            btnFacebook.setVisibility(View.GONE);
        }

        if (!showSocialNetwork) {
            btnSocialNetworks.setVisibility(View.GONE);
        } else {
            btnSocialNetworks.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // This constructor takes no ShareType, unlike the three single-channel
                    // buttons.
                    new ShareTask(getBaseActivity(), ShareTask.ContentType.APPLICATION, false, null).executeAsync(null);
                }
            });
        }
    }
}
