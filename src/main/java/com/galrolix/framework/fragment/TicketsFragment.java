/*
 * Shows the tickets of one pass type as a single-page slide pager, and sets the navigation bar's
 * right button from that pass type's configuration. createParameter packs the arguments into a
 * Bundle, and createFragment attaches that Bundle to a new fragment. init unpacks the Bundle into
 * fields. bind and getPageElements then look up the PassTypeConfiguration by passType in the app
 * configuration. init must run before bind and getPageElements, because both read the fields it
 * fills. The navigation title it stores serves as both the page title and the bar title.
 */
package com.galrolix.framework.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.galrolix.framework.component.TicketsListView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.configuration.pass.PassTypeConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class TicketsFragment extends SlidePagerFragment {
    /**
     * Bundle keys shared by createParameter and init. Both sides must use the same constant or the
     * arguments are lost on the way through.
     */
    public static final String EXTRA_PASS_TYPE = "passType";
    public static final String EXTRA_PASS_ID = "passId";
    public static final String EXTRA_PASS_PROVIDER = "passProvider";
    public static final String EXTRA_TYPE_NAVIGATION = "typeNavigation";
    public static final String EXTRA_TITLE_NAVIGATION = "titleNavigation";

    private String passType;
    private String passId;
    private String passProvider;
    private String typeNavigation;
    private String titleNavigation;

    @Override
    public void init() {
        // Precondition: the parameter is the Bundle built by createParameter. A fragment created
        // without createFragment has no Bundle, and the reads below cannot run.
        Bundle extra = (Bundle) getParameter();
        passType = extra.getString(EXTRA_PASS_TYPE);
        passId = extra.getString(EXTRA_PASS_ID);
        passProvider = extra.getString(EXTRA_PASS_PROVIDER);

        String typeNavigation = extra.getString(EXTRA_TYPE_NAVIGATION);
        // Only non-null values overwrite the fields, so a missing key leaves the previous value,
        // which is null on a fresh instance.
        if(typeNavigation != null){
        	this.typeNavigation = typeNavigation;
        }
        String titleNavigation = extra.getString(EXTRA_TITLE_NAVIGATION);
        if(titleNavigation != null){
        	this.titleNavigation = titleNavigation;
        }

        // The title is applied before delegating to super.init, and bind applies it again after
        // wiring the button.
        getBaseActivity().setNavigationBarTitle(this.titleNavigation);
        super.init();
    }

    @Override
    public void bind() {
        super.bind();
        // The map must contain an entry for passType, because config is used here without the null
        // check that getPageElements makes.
        PassTypeConfiguration config = GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getPassTypeConfigurations().get(passType);

        // There are three outcomes. ONLY_ONE passes get no right button. GET_TICKET_NONE hands the
        // configured listener straight to the button. Every other mode gets the chooser built
        // below.
        if(config.getPassMode() != PassTypeConfiguration.PassMode.ONLY_ONE){

            if(config.getTicketTaskMode() != PassTypeConfiguration.GetTicketTaskMode.GET_TICKET_NONE) {
                this.rightButtonAction = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The configuration is read again at click time, so the action follows the
                        // configuration current at the tap, not the one seen during bind.
                        PassTypeConfiguration config = GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getPassTypeConfigurations().get(passType);
                        // This array is only used when both labels are non-null. The dialog maps
                        // index 0 to the title's action and index 1 to the add-ticket action.
                        final String[] items = new String[]{
                                config.getTitleBtNoContent(),
                                config.getSubTitleNoContentAction()
                        };
                        // The two optional labels choose the behaviour. Only the title set runs
                        // the configured listener directly. Only the subtitle set opens the
                        // add-ticket dialog of the selected page. Neither set does nothing. Both
                        // set shows a list to pick from.
                        if(config.getTitleBtNoContent() != null && config.getSubTitleNoContentAction() == null){
                            config.getOnClickListener().onClick(v);
                            // Leaving through the configured action switches the navigation type
                            // to PASS.
                            getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.PASS);
                        } else if(config.getTitleBtNoContent() == null && config.getSubTitleNoContentAction() != null){
                            ((TicketsListView) getSelectedPageElement().getPageView()).displayAddTicketDialog();
                        } else if(config.getTitleBtNoContent() == null && config.getSubTitleNoContentAction() == null) {
                            // Do_nothing
                        } else {
                            Util.createListDialog(getBaseActivity(), items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PassTypeConfiguration config = GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getPassTypeConfigurations().get(passType);
                                    // The index of the tapped row follows the order of the items
                                    // array, so 0 is the title and 1 is the subtitle.
                                    switch (which) {
                                        case 0:
                                            config.getOnClickListener().onClick(v);
                                            getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.PASS);
                                            break;
                                        case 1:
                                            ((TicketsListView) getSelectedPageElement().getPageView()).displayAddTicketDialog();

                                        default:
                                            break;
                                    }
                                }
                            }).show();
                        }
                    }
                };
                // This mode keeps the navigation type passed in the arguments.
                getBaseActivity().setTypeNavigationConfiguration(typeNavigation);
            } else {
                // association directe au OnClickListener
                this.rightButtonAction = config.getOnClickListener();
                getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.PASS);
            }
        } else {
        	// ONLY_ONE passes have no right button, and the navigation type comes from the
        	// arguments.
        	this.rightButtonAction = null;
            getBaseActivity().setTypeNavigationConfiguration(typeNavigation);
        }

        getBaseActivity().setNavigationBarTitle(titleNavigation);

    }

    @Override
    protected List<PageElement> getPageElements() {
        PassTypeConfiguration config = GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getPassTypeConfigurations().get(passType);
        // A missing configuration is tolerated here and only drops the analytics key.
        String analyticsKeyScreen = config == null ? null : config.getAnalyticsKeyScreen();

        List<PageElement> pageElements = new ArrayList<PageElement>();
        TicketsListView ticketsListView = new TicketsListView(this, passType, passId, passProvider);
        ticketsListView.setReloadOnSelection(true);
        // The single page uses the navigation title as its tab title.
        pageElements.add(new PageElement(getTitle(), analyticsKeyScreen, ticketsListView));

        return pageElements;
    }

    @Override
    public String getTitle() {
        return titleNavigation;
    }

    public static TicketsFragment createFragment(String passType){
    	// Only the pass type is set. The other keys are stored as null, so init leaves navigation
    	// type and title null.
    	return createFragment(passType, null, null, null, null);
    }

    public static TicketsFragment createFragment(String passType, String passId, String passProvider, String typeNavigation, String titleNavigation){
        TicketsFragment fragment = new TicketsFragment();
        fragment.setParameter(createParameter(passType, passId, passProvider, typeNavigation, titleNavigation));
        return fragment;
    }

    public static Bundle createParameter(String passType){
    	return createParameter(passType, null, null, null, null);
    }

    /**
     * All five keys are always written, null values included.
     */
    public static Bundle createParameter(String passType, String passId, String passProvider, String typeNavigation, String titleNavigation){
        Bundle extra = new Bundle();
        extra.putString(EXTRA_PASS_TYPE, passType);
        extra.putString(EXTRA_PASS_ID, passId);
        extra.putString(EXTRA_PASS_PROVIDER, passProvider);
        extra.putString(EXTRA_TYPE_NAVIGATION, typeNavigation);
        extra.putString(EXTRA_TITLE_NAVIGATION, titleNavigation);
        return extra;
    }
}
