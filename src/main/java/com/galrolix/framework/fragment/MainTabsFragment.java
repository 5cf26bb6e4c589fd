/*
 * Builds the home tab pager from the pages registered through addPage, always followed by a last
 * slide-menu page whose entries initTabLayout fills from the two configured menu section lists.
 * The back key is first offered to the view of the selected page at its current position; if that
 * view does not consume it, the pager returns to the first tab. When the view is created for a
 * non-guest user, the unread notification count is fetched asynchronously, saved in the default
 * SharedPreferences under "notification_count" and pushed to the activity's tab badge.
 */
package com.galrolix.framework.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.component.HomeSlideMenuView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.configuration.MenuSection;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetUnreadNotificationCount;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;

import java.util.ArrayList;
import java.util.List;

public class MainTabsFragment extends SlidePagerFragment
{
private static final String TAG = "MainTabsFragment";
/**
 * Pages registered by addPage; getPageElements copies this list, so the slide-menu entry it
 * appends never builds up here across calls.
 */
protected List<PageElement> pages = new ArrayList<PageElement>();
/**
 * Created along with the fragment and shared by initTabLayout, which fills its menus, and
 * getPageElements, which shows it as the last page.
 */
protected HomeSlideMenuView homeSlideMenuView = new HomeSlideMenuView(this);

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);
    getBaseActivity().getLeftButton().setChar(null);

    // Guests never request the unread count, so their badge and stored count are left as they are.
    if (!LoginModel.getInstance().isGuest()) {
        updateNotificationCount();
    }

    return view;
}


@Override
public void initTabLayout()
{
    super.initTabLayout();

    //Home slide menu
    homeSlideMenuView.refreshElements();

    // Menu 1 receives the getMenuSections1 entries and menu 2 the getMenuSections2 entries, each
    // in the order the configuration returns them.
    for (MenuSection menu : GalrolixApp.getInstance().getConfiguration().getMenuSections1()) {
        homeSlideMenuView.addMenuElementToMenu1(menu);
    }

    for (MenuSection menu : GalrolixApp.getInstance().getConfiguration().getMenuSections2()) {
        homeSlideMenuView.addMenuElementToMenu2(menu);
    }
}

/**
 * Forwards the header ad class straight to the slide menu view.
 */
public void setHomeSlideMenuHeaderAdClass(Class<?> clazz)
{
    homeSlideMenuView.setHeaderAdClass(clazz);
}

@Override
protected List<PageElement> getPageElements()
{
    // Works on a copy so the extra entry does not change pages; for example, with two added pages
    // the result holds three, with the slide menu last.
    List<PageElement> result = new ArrayList<PageElement>(pages);

    result.add(new PageElement(PageElementType.PICTO, PictoCollection.SLIDE_MENU, "Home - More", homeSlideMenuView));

    return result;
}

/**
 * Only pages added before getPageElements runs appear in the list it returns.
 */
public void addPage(PageElement page)
{
    pages.add(page);
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event)
{
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        // currentPosition maps the selected page element to its current position, and the page
        // view at that position gets the back key first.
        if (getSelectedPageElement() != null && getSelectedPageElement().getPageView(currentPosition.get(getSelectedPageElement())) != null) {
            if (getSelectedPageElement().getPageView(currentPosition.get(getSelectedPageElement())).onKeyDown(keyCode, event)) {
                return true;
            } else {
                // The page view did not consume back, so the pager decides.
                return checkViewPager();
            }
        } else {
            return checkViewPager();
        }
    } else {
        // Keys other than back go to the base class unchanged.
        return super.onKeyDown(keyCode, event);
    }
}

/**
 * Returns false on the first tab so the back key is left unhandled; on any other tab it jumps to
 * tab 0 and consumes the key. From tab 2, one back press shows tab 0, and a second press returns
 * false.
 */
private boolean checkViewPager()
{
    if (this.viewPager.getCurrentItem() == 0) {
        return false;
    } else {
        this.viewPager.setCurrentItem(0);
        return true;
    }
}


private void updateNotificationCount()
{
    // onStart, onError and onCancel are empty, so a failed or cancelled request leaves the stored
    // count and the badge unchanged.
    new GetUnreadNotificationCount(getBaseActivity()).executeAsync(new Task.ITaskListener<Integer>(){
        @Override
        public void onStart(){
        }
        @Override
        public void onSuccess(Integer count){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("notification_count",count);
            // commit writes synchronously, so the stored count is saved before the badge is
            // updated.
            edit.commit();

            getBaseActivity().updateBadgeTabView(count);
        }
        @Override
        public void onError(Exception error){
        }
        @Override
        public void onCancel(){
        }
    });
}

}
