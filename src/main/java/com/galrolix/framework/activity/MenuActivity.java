/*
 * Hosts the app's sliding side menu next to a central fragment area, and builds the menu list,
 * optional banners, the two-menu switch, the search button and the audio footer from the global
 * app configuration. onCreate wires every view and the adapter before handing over to the base
 * activity. It then starts a profile-list synchronization and asks the configuration to load
 * dynamic menu content, which calls back through menuElementChange to reload the list. The
 * isMenu1Enabled flag and the four banner image fields decide which menu set and which banners the
 * list shows, and switchMenu keeps them in step. While onSearch is true, menu reloads and switches
 * are skipped.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.SlideMenuAdapter;
import com.galrolix.framework.audio.TrackListDetailButton;
import com.galrolix.framework.component.SlideHeaderBaseView;
import com.galrolix.framework.component.slidingmenu.lib.SlidingMenu;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.controller.SynchronizeProfileListsTask;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.SearchProfilesFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.SingleTutorialManager;
import com.galrolix.framework.utils.WelcomeScreenManager;

import java.lang.reflect.InvocationTargetException;

/**
 * MenuActivity which displays a sliding menu and a fragment in its center.
 */
public class MenuActivity extends BaseActivity implements Configuration.MenuListener {

    /**
     * Obtained from SlideMenuAdapter.getInstance in onCreate and shared with outside callers
     * through getMenuAdapter; its item list is replaced whenever the active menu changes.
     */
    private SlideMenuAdapter slideAdapter;
    /**
     * Image banners in pairs: the "1" views belong to menu 1 and the "2" views to menu 2, and
     * switchMenu swaps one for the other in the list; each stays null when the configuration gives
     * no image for it.
     */
    ImageView headerImageView1, headerImageView2, footerImageView1, footerImageView2;
    private ListView lvMenu;
    private LinearLayout switchMenu;
    private ImageView switchLeft;
    private ImageView switchRight;
    /**
     * Banners built by reflection from a configured class; they are refreshed through refreshData
     * when they are SlideHeaderBaseView instances.
     */
    private View headerView;
    private View footerView;
    private SlidingMenu slidingMenu;
    /**
     * When true, menuElementChange and switchMenu leave the list untouched.
     */
    private Boolean onSearch = false;
    private TrackListDetailButton playerFooter;
    private Button btnSearchView;
    private SearchView searchView;
    private FrameLayout frameLayoutSearch;
    /**
     * Chooses which element set the adapter shows; it starts true, so at creation only the menu-1
     * banners are put into the list.
     */
    private Boolean isMenu1Enabled = true;
    /**
     * Intent extra key written by showActivity and read in onCreate to decide whether sync
     * progress and errors are shown.
     */
    private static final String EXTRA_NEED_SYNCHRONIZE = "needSynchronize";

    private ProgressDialog progressDialog;

    /**
     * Lets refreshFragment and outside callers select cells on the shared adapter.
     */
    public SlideMenuAdapter getMenuAdapter(){
    	return slideAdapter;
    }

    /**
     * Layout, views, adapter and listener registration are all set up before super.onCreate runs,
     * so they already exist when the base class's creation code executes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        Log.d("TEST", "MenuActivity.onCreate");
        setCustom(false);
        super.setContentView(R.layout.slidingmain);
        // Must follow setContentView, because it looks the SlidingMenu up by id in the inflated
        // layout.
        slidingMenu = initSlidingeMenu();

        lvMenu = (ListView) findViewById(R.id.lvMenu);
        switchMenu = (LinearLayout) findViewById(R.id.switch_menu);
        switchLeft = (ImageView) findViewById(R.id.left_switch_button);
        switchRight = (ImageView) findViewById(R.id.right_switch_button);
        // The switch bar stays hidden and its buttons have no listeners unless the configuration
        // enables it; the left button selects menu 1 and the right button selects menu 2.
        if(GalrolixApp.getInstance().getConfiguration().switchMenuEnabled()) {
            switchMenu.setVisibility(View.VISIBLE);
            switchLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(true);
                }
            });
            switchRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(false);
                }
            });
        }
        frameLayoutSearch = (FrameLayout) findViewById(R.id.layoutSearch);
        btnSearchView = (Button) frameLayoutSearch.findViewById(R.id.searchViewButton);
        searchView = (SearchView) frameLayoutSearch.findViewById(R.id.searchViewNavigationBar);
        // A search view that the layout shows is expanded and then loses focus, so it appears as
        // an open field without taking focus on launch.
        if(searchView.getVisibility() == View.VISIBLE) {
            searchView.onActionViewExpanded();
            searchView.clearFocus();
        }

        // The adapter starts with the menu-1 elements, which matches the initial isMenu1Enabled
        // value of true.
        slideAdapter = SlideMenuAdapter.getInstance(this, GalrolixApp.getInstance().getConfiguration().getMenu1Elements(),this);
        // Headers and footers are added before lvMenu.setAdapter below; on older Android versions,
        // ListView rejects addHeaderView once an adapter is set.
        addHeaderListView();
        addFooterListView();
        addHeader2ListView();
        addFooter2ListView();
        playerFooter = (TrackListDetailButton)findViewById(R.id.trackListDetailButton);
        // The player footer gets track info only when audio is enabled; otherwise it is removed
        // from layout with GONE.
        if(GalrolixApp.getInstance().getConfiguration().getAudioConfiguration().isEnabled())
            playerFooter.setTrackListInfo(GalrolixApp.getInstance().getConfiguration().getAudioConfiguration().getTrackListInfo());
        else
            playerFooter.setVisibility(View.GONE);

        // Registers for menuElementChange callbacks, which can be triggered by loadMenuDynamic at
        // the end of this method.
        GalrolixApp.getInstance().getConfiguration().setMenuListener(this);
        lvMenu.setAdapter(slideAdapter);
  
        super.onCreate(savedInstanceState);
        
        // Only hides the search frame; the button listener below is still attached.
        if(!GalrolixApp.getInstance().getConfiguration().isSlideMenuSearchEnabled()){
        	frameLayoutSearch.setVisibility(View.GONE);
        }
        btnSearchView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the profile search with the configured suggestion keys and the menu hint,
				// then toggles the sliding menu, which closes it if it is open.
				showFragment(SearchProfilesFragment.createFragment(true, false, false, true, null, GalrolixApp.getInstance().getConfiguration().getSearchProfileListKeySuggestions(), Resources.StringResources.SEARCH_HINT_MENU), false, true);
				toggle();
			}
		});

        // getIntent().getExtras() is dereferenced directly, so this activity expects to be started
        // with extras, as showActivity always supplies.
        boolean needSynchronize = false;
        if(getIntent().getExtras().containsKey(EXTRA_NEED_SYNCHRONIZE)){
        	needSynchronize = getIntent().getBooleanExtra(EXTRA_NEED_SYNCHRONIZE, false);
        }
        disableOnceSynchronizeProfileLists = true;
        // Synchronization runs on every creation; its progress and error display are shown only
        // when the caller asked for it, and the progress cannot be cancelled.
        SynchronizeProfileListsTask task = new SynchronizeProfileListsTask(true, this);
        task.setProgressVisible(needSynchronize);
        task.setProgressCancelable(false);
        task.setErrorVisible(needSynchronize);
        task.setProgressMessage(Resources.StringResources.SYNCHRO_START);
        task.executeAsync(null);
        GalrolixApp.getInstance().getConfiguration().loadMenuDynamic();
    }

    /**
     * Builds a full-width image that scales to fit inside its bounds and has no padding. Because
     * menu 1 is active at creation, the view is added to the list at once as well as being stored;
     * a null resource does nothing.
     */
    private void addBannerListView(Integer res, View.OnClickListener listener, boolean header){
        if (res != null) {
            ImageView view = new ImageView(this);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            view.setImageResource(res);
            view.setPadding(0, 0, 0, 0);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setAdjustViewBounds(true);
            view.setOnClickListener(listener);
            if(header) {
                headerImageView1 = view;
                lvMenu.addHeaderView(view);
            }
            else {
                footerImageView1 = view;
                lvMenu.addFooterView(view);
            }
        }
    }

    /**
     * Same construction as addBannerListView, but the view is added to the list only while menu 2
     * is active; otherwise it is just kept so switchMenu can swap it in later.
     */
    private void addBanner2ListView(Integer res, View.OnClickListener listener, boolean header) {
        if (res != null) {
            ImageView view = new ImageView(this);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            view.setImageResource(res);
            view.setPadding(0, 0, 0, 0);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setAdjustViewBounds(true);
            view.setOnClickListener(listener);
            if(header) {
                headerImageView2 = view;
                if(!isMenu1Enabled) {
                    lvMenu.addHeaderView(view);
                }
            }
            else {
                footerImageView2 = view;
                if(!isMenu1Enabled) {
                    lvMenu.addFooterView(view);
                }
            }
        }
    }

    /**
     * Instantiates the class through its single-Context constructor. Any reflection failure prints
     * a stack trace and leaves view null, which skips the banner without failing creation.
     */
    private void addBannerView(Class<?> res, boolean header){
        if (res != null) {
            View view = null;
            try {
            	view = (View)res.getDeclaredConstructor(Context.class).newInstance(this);
            } catch (NoSuchMethodException e) {
            	e.printStackTrace();
            }catch (IllegalAccessException e) {
            	e.printStackTrace();
            }catch (IllegalArgumentException e) {
            	e.printStackTrace();
            }catch (InvocationTargetException e) {
            	e.printStackTrace();
            }catch (InstantiationException e) {
            	e.printStackTrace();
            }
            if(view == null){
            	return;
            }
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            if(header) {
            	headerView = view;
                lvMenu.addHeaderView(view);
            }
            else {
            	footerView = view;
                lvMenu.addFooterView(view);
            }   
        }	
    }
    
    /**
     * An image resource takes priority over a banner class: when both are configured, only the
     * image is added and the class is never instantiated.
     */
    private void addHeaderListView(){
        Integer res = GalrolixApp.getInstance().getConfiguration().getMenuConfiguration().getBannerHeaderMenuResource();
        if(res != null){
            this.addBannerListView(res, GalrolixApp.getInstance().getConfiguration().getMenuConfiguration().getBannerHeaderMenuOnClickListener(), true);
            return;
        }
        Class<?> clazz = GalrolixApp.getInstance().getConfiguration().getMenuConfiguration().getBannerHeaderClass();
        if(clazz != null){
        	this.addBannerView(clazz, true);
        }
    }

    /**
     * The menu-2 header reuses the menu-1 header click listener; there is no separate listener for
     * it.
     */
    private void addHeader2ListView(){
        Integer res = GalrolixApp.getInstance().getConfiguration().getMenuConfiguration().getBannerHeaderMenu2Resource();
        if(res != null){
            this.addBanner2ListView(res, GalrolixApp.getInstance().getConfiguration().getMenuConfiguration().getBannerHeaderMenuOnClickListener(), true);
        }
    }

    private void addFooterListView(){
        Integer res = GalrolixApp.getInstance().getConfiguration().getMenuConfiguration().getBannerFooterMenuResource();
        if(res != null){
            this.addBannerListView(res, GalrolixApp.getInstance().getConfiguration().getMenuConfiguration().getBannerFooterMenuOnClickListener(), false);
        }
    }

    /**
     * Like the menu-2 header, the menu-2 footer reuses the menu-1 footer click listener.
     */
    private void addFooter2ListView(){
        Integer res = GalrolixApp.getInstance().getConfiguration().getMenuConfiguration().getBannerFooterMenu2Resource();
        if(res != null){
            this.addBanner2ListView(res, GalrolixApp.getInstance().getConfiguration().getMenuConfiguration().getBannerFooterMenuOnClickListener(), false);
        }
    }

    /**
     * Setting the flag to true forces the intent-driven branch of launchDefaultFragment even when
     * a fragment already exists.
     */
    public void launchDefaultFragment(boolean mustlaunchDefaultFragment){
    	this.mustLaunchDefaultFragment = mustlaunchDefaultFragment;
    	launchDefaultFragment();
    }

    @Override
    public void launchDefaultFragment(){
    	SingleTutorialManager.getInstance().openTutoDialog();
        Log.d("TEST", "MenuActivity.launchDefaultFragment...");
        if(!this.mustLaunchDefaultFragment && getSupportFragmentManager().findFragmentByTag("fragmentTag") != null){
            if(!isItemAlreadySelected()){
            	// Class objects are compared by reference, and the loop does not stop at the first
            	// match, so every element whose fragment class is the configured first fragment is
            	// selected; the third argument is true only for non-guest users.
            	for(MenuElement element : slideAdapter.getItems()){
                    if(element.getFragmentClass() == GalrolixApp.getInstance().getConfiguration().getFirstFragment()){
                        slideAdapter.selectElement(element, true, !LoginModel.getInstance().isGuest());
                     }
                }
            }
        }else{
            if(slideAdapter.getSelectedCell() == null || this.mustLaunchDefaultFragment){
                if(getIntent().getStringExtra("fragment") != null){
                    try {
                        Log.d("TEST", "MenuActivity.launchDefaultFragment... OK");
                        @SuppressWarnings("unchecked")
						MenuElement element = getMenuElement((Class<BaseFragment<?>>)Class.forName(getIntent().getStringExtra("fragment")));
                    	super.launchDefaultFragment();
                        if(element != null){
                        	Log.d("TEST", "MenuActivity.launchDefaultFragment... And SelectElement");
                        }
                    }catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        updateHeaderAndFooter();
    }
    
    /**
     * Refreshes only the banners that are SlideHeaderBaseView instances; plain image banners and
     * missing banners are skipped.
     */
    private void updateHeaderAndFooter(){
    	if(this.headerView != null && this.headerView instanceof SlideHeaderBaseView){
    		((SlideHeaderBaseView)headerView).refreshData();
    	}
    	if(this.footerView != null && this.footerView instanceof SlideHeaderBaseView){
    		((SlideHeaderBaseView)footerView).refreshData();
    	}
    }

    /**
     * Check if menuAdapter has selected an MenuElement or not.
     * @return true if menuAdapter has already selected an item.
     */
    private boolean isItemAlreadySelected(){
        // Scans the whole list without stopping early; an empty list yields false.
        boolean isItemSelected = false;
        for (MenuElement element : slideAdapter.getItems()) {
            if (element.isSelected()) {
                isItemSelected = true;
            }
        }
        return isItemSelected;
    }

    @Override
    public void onBackPressed() {
    	// Back first closes an open menu; otherwise a search fragment handles its own exit, and
    	// only then does the base back handling run.
    	if(slidingMenu.isBehindShowing()){
			toggle();
		}else{ 
			if(getCurrentFragment() instanceof SearchProfilesFragment){
				((SearchProfilesFragment)getCurrentFragment()).finish();
			}else{
				super.onBackPressed();
			}	
		}
    }

    /**
     * Toggle slide menu.
     */
    public void toggle() {
        // Opening the menu hides the soft keyboard first, so it does not stay over the menu.
        SlidingMenu menu = slidingMenu;
        if (menu.isBehindShowing()) {
            menu.showAbove(true);
        } else {
        	hideSoftKeyboard();
            menu.showBehind(true);
        }
    }

    private SlidingMenu initSlidingeMenu() {
        SlidingMenu menu = (SlidingMenu) findViewById(R.id.slidingmenu);
        // Touch mode, shadow and behind offset are set only when sliding is enabled; otherwise the
        // menu view is returned as inflated.
        if(GalrolixApp.getInstance().getConfiguration().isSlideMenuEnabled()) {
            menu.setTouchModeAbove(1);
            menu.setShadowWidthRes(R.dimen.shadow_width);
            menu.setShadowDrawable(R.drawable.shadow);
            menu.setBehindOffsetRes(R.dimen.actionbar_home_width);
        }
        return menu;
    }

    /**
     * Disables sliding regardless of configuration, while activeSliding re-enables it only if the
     * configuration allows sliding.
     */
    public void disableSliding() {
        slidingMenu.setSlidingEnabled(false);
    }
    
    public void activeSliding(){
    	 if(GalrolixApp.getInstance().getConfiguration().isSlideMenuEnabled()) 
    		 slidingMenu.setSlidingEnabled(true);
    }

    @Override
    public String updateMessage() {
        boolean update = false;

        String messageId = super.updateMessage();

        for(MenuElement element :  GalrolixApp.getInstance().getConfiguration().getMenu1Elements()) {
            if(element.isShowBadge()) {
                update = true;
                element.setInfoSup(messageId);
            }
        }

        for(MenuElement element :  GalrolixApp.getInstance().getConfiguration().getMenu2Elements()) {
            if(element.isShowBadge()) {
                update = true;
                element.setInfoSup(messageId);
            }
        }

        if(update){
            slideAdapter.notifyDataSetChanged();
        }

        return messageId;
    }
    
    /**
     * A null source does nothing. Otherwise the source activity is finished after the start, so it
     * does not stay under the menu on the back stack.
     */
    public static void showActivity(Activity from, BaseFragment<?> fragment, boolean fragmentDefaultLaunch, boolean needSynchronize){
    	Log.d("TEST", "MenuActivity.showActivity - fragmentDefaultLaunch : "+fragmentDefaultLaunch+" - needSynchronize : "+needSynchronize);
    	if( from == null) return;
        Intent intent = getIntent(from, MenuActivity.class, fragment, true, true, fragmentDefaultLaunch);
        intent.putExtra(EXTRA_NEED_SYNCHRONIZE, needSynchronize);
        from.startActivity(intent);
        from.finish();
    }
    
    public static void showActivity(Activity from, BaseFragment<?> fragment, boolean fragmentDefaultLaunch){
    	// Starts the menu without showing sync progress or errors.
    	showActivity(from, fragment, fragmentDefaultLaunch, false);
    }

    @Override
    public void finish(){
        // The activity closes only when backFragment reports that no fragment handled the back
        // step.
        if(!backFragment()){
            super.finish();
        }
    }

    @Override
    public void menuElementChange(MenuElement element) {
        // While a search is in progress the menu items are left alone; otherwise they are reloaded
        // for the active menu on the UI thread.
        if(!onSearch) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    slideAdapter.setItems(isMenu1Enabled ? GalrolixApp.getInstance().getConfiguration().getMenu1Elements() : GalrolixApp.getInstance().getConfiguration().getMenu2Elements());
                }
            });
        }
    }

    public void switchMenu(final boolean menu1) {
        // Asking for the menu that is already active returns at once, so icons and banners are
        // never swapped twice.
        if((menu1 && isMenu1Enabled) || (!menu1 && !isMenu1Enabled))
            return;
        final MenuActivity activity = this;
        // The app is notified of the switch even when onSearch blocks the UI change below; in that
        // case isMenu1Enabled stays the same.
        GalrolixApp.getInstance().onMenuSwitch();
        if(!onSearch) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (menu1) {
                        isMenu1Enabled = true;
                        switchLeft.setImageDrawable(activity.getResources().getDrawable(R.drawable.logo_bar_navigation_1_selected));
                        switchRight.setImageDrawable(activity.getResources().getDrawable(R.drawable.logo_bar_navigation_2));
                        slideAdapter.setItems(GalrolixApp.getInstance().getConfiguration().getMenu1Elements());

                        // Banners are swapped only when both versions exist; for example, with
                        // only header image 1 configured, that header stays visible for both
                        // menus. A re-added view goes to the end of the header or footer list.
                        if (headerImageView2 != null && headerImageView1 != null) {
                            lvMenu.removeHeaderView(headerImageView2);
                            lvMenu.addHeaderView(headerImageView1);
                        }
                        if (footerImageView2 != null && footerImageView1 != null) {
                            lvMenu.removeFooterView(footerImageView2);
                            lvMenu.addFooterView(footerImageView1);
                        }
                    } else {
                        isMenu1Enabled = false;
                        switchLeft.setImageDrawable(activity.getResources().getDrawable(R.drawable.logo_bar_navigation_1));
                        switchRight.setImageDrawable(activity.getResources().getDrawable(R.drawable.logo_bar_navigation_2_selected));
                        slideAdapter.setItems(GalrolixApp.getInstance().getConfiguration().getMenu2Elements());
                        if (headerImageView2 != null && headerImageView1 != null) {
                            lvMenu.removeHeaderView(headerImageView1);
                            lvMenu.addHeaderView(headerImageView2);
                        }
                        if (footerImageView2 != null && footerImageView1 != null) {
                            lvMenu.removeFooterView(footerImageView1);
                            lvMenu.addFooterView(footerImageView2);
                        }
                        // Only switching to menu 2 opens the interstitial dialog.
                        WelcomeScreenManager.getInstance().openInsterstitialDialog(true);
                    }
                }
            });
        }
    }
    
    public void refreshFragment(){
    	// Re-selects the current cell to reload its fragment, then refreshes the banners.
    	getMenuAdapter().select(getMenuAdapter().getSelectedCell(), true, false);
    	refreshHeaderAndFooter();
    }
    
    public void refreshHeaderAndFooter(){
    	if(headerView != null && headerView instanceof SlideHeaderBaseView){
    		((SlideHeaderBaseView)headerView).refreshData();
    	}
    	if(footerView != null && footerView instanceof SlideHeaderBaseView){
    		((SlideHeaderBaseView)footerView).refreshData();
    	}
    }
    
    /**
     * Looks only at the rows currently laid out, so a radio row scrolled out of view triggers
     * nothing; the adapter is notified once for each visible row tagged "radio".
     */
    private BroadcastReceiver receiverRadio = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for(int i = 0; i < lvMenu.getChildCount(); i++){
                if(lvMenu.getChildAt(i).getTag().equals("radio")){
                    slideAdapter.notifyDataSetChanged();
                }
            }
        }
    };
}
