/*
 * Supplies the rows of a MenuActivity's slide-out menu from a filtered list of menu elements,
 * drawing section rows and item rows and acting on a tap according to the element's type. One
 * shared instance is kept. The getInstance that takes arguments creates it the first time and on
 * later calls rebinds it to a new activity and item list, dropping its recorded cells and any
 * selection. Every bind in getViewSection or getViewMenu appends the cell to the cells list;
 * selectElement searches that list by element identity, and unselectSelectedCell walks it to clear
 * the selection flags on cells and elements. select marks the tapped cell, then starts a sign-in,
 * a notification task, a share, a ticket link lookup, a fragment, a playlist or a custom action.
 */
package com.galrolix.framework.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.adapter.cell.MenuElementCell;
import com.galrolix.framework.adapter.cell.MenuItemCell;
import com.galrolix.framework.adapter.cell.MenuSectionCell;
import com.galrolix.framework.configuration.AudioMenuSection;
import com.galrolix.framework.configuration.CustomMenuSection;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.MenuItem;
import com.galrolix.framework.configuration.MenuItemRecommend;
import com.galrolix.framework.configuration.MenuItemUser;
import com.galrolix.framework.configuration.MenuSection;
import com.galrolix.framework.configuration.MenuSectionAgenda;
import com.galrolix.framework.configuration.MenuSectionDynamicProfileList;
import com.galrolix.framework.configuration.MenuSectionMySpace;
import com.galrolix.framework.configuration.MenuSectionRecommend;
import com.galrolix.framework.configuration.MenuSectionTicket;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.controller.NotificationCenterTask;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.LogoutFragment;
import com.galrolix.framework.fragment.sliderFragment.WebPageFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class SlideMenuAdapter extends GalrolixListAdapter<MenuElement> {

    /**
     * Shared across activities and created only by the first call to the getInstance that takes
     * arguments; the getInstance without arguments returns null until then.
     */
    private static SlideMenuAdapter _instance;
    /**
     * The cell recorded as selected, either while binding a selected element or through
     * setSelectedCell; unselectSelectedCell sets it back to null.
     */
    private MenuElementCell selectedCell;

    /**
     * On later calls the activity argument is not used: the existing ImageModel is kept, and only
     * the context, activity and items are replaced. setItems here is the filtering override below.
     * Because cells is emptied first, the final unselect only clears the remembered selectedCell
     * and its element.
     */
    public static synchronized SlideMenuAdapter getInstance(MenuActivity context, List<MenuElement> items, FragmentActivity activity) {
        if (SlideMenuAdapter._instance == null)
            SlideMenuAdapter._instance = new SlideMenuAdapter(context, items, new ImageModel(activity));
        else {
            _instance.setActivity(context);
            _instance.setContext(context);
            _instance.setItems(items);
            _instance.cells = new ArrayList<>();

        }
        _instance.unselectSelectedCell();
        return _instance;
    }

    public static synchronized SlideMenuAdapter getInstance() {
        return _instance;
    }

    public SlideMenuAdapter(MenuActivity a, List<MenuElement> items, ImageModel imageModel) {
        super(a, items, imageModel);
    }

    /**
     * View type ids must stay in the range 0 to getViewTypeCount() - 1, as the Android adapter
     * contract requires.
     */
    protected static final int ITEM_VIEW_TYPE_SECTION = 0;
    protected static final int ITEM_VIEW_TYPE_ITEM = 1;
    /**
     * An entry is appended on every row bind, and the list is cleared only in getInstance;
     * selectElement uses the first entry whose element matches.
     */
    private List<MenuElementCell> cells = new ArrayList<>();

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every MenuSection subtype, including the MySpace, Ticket and Recommend sections, becomes
        // a section row. Any other element is cast to MenuItem in getView, so every element that
        // is not a section must be a MenuItem.
        return getItem(position) instanceof MenuSection ? ITEM_VIEW_TYPE_SECTION : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MenuElement element = getItem(position);

        int rowType = getItemViewType(position);

        switch (rowType) {
            case ITEM_VIEW_TYPE_SECTION:
                return getViewSection(position, convertView, parent, (MenuSection) element);
            case ITEM_VIEW_TYPE_ITEM:
                return getViewMenu(position, convertView, parent, (MenuItem) element);
            default:
                break;
        }
        return null;
    }

    /**
     * ListView passes back only a convertView of the same view type, so its tag holds the
     * MenuSectionCell stored when that view was created.
     */
    public View getViewSection(int position, View convertView, ViewGroup parent, MenuSection menuSection) {

        MenuSectionCell cell;
        if (convertView == null) {
            cell = new MenuSectionCell(context, LayoutInflater.from(context), parent, imageModel);
            cell.getCellView().setTag(cell);

        } else {
            cell = (MenuSectionCell) convertView.getTag();
        }
        cell.setAdapter(this);
        cell.bind(menuSection);
        cells.add(cell);

        // The flag is only checked, never cleared, here, so the last selected row bound during a
        // layout pass is the one recorded.
        if (menuSection.isSelected())
            selectedCell = cell;
        if (GalrolixApp.getInstance().getConfiguration().isMultiColoredMenu()) {
            // Colours rotate by position across sections and items alike, because getViewMenu uses
            // the same rule; for example, position 4 gives 4 % 3 = 1 and so the second colour.
            switch (position % 3) {
                case 0:
                    cell.setBackgroundColor(Util.getAppContext().getResources().getColor(R.color.slide_menu_section_background_color1));
                    break;
                case 1:
                    cell.setBackgroundColor(Util.getAppContext().getResources().getColor(R.color.slide_menu_section_background_color2));
                    break;
                case 2:
                    cell.setBackgroundColor(Util.getAppContext().getResources().getColor(R.color.slide_menu_section_background_color3));
                    break;
            }
        }
        return cell.getCellView();
    }

    /**
     * Closes the menu by default when a fragment opens.
     */
    public void select(final MenuElementCell cell, boolean checkNeedLogin) {
        select(cell, checkNeedLogin, true);
    }

    /**
     * The tapped cell first becomes the only selected one among the recorded cells. The branches
     * below are then tried in order and the first match wins, so a Ticket or Recommend section
     * never reaches the generic fragment branch, even when it has a fragment class.
     */
    public void select(final MenuElementCell cell, boolean checkNeedLogin, boolean launchToogle) {
        selectionCell(cell);
        final MenuElement element = cell.getElement();
        // For a guest, the user item that would open LogoutFragment instead leads to sign-in, or
        // to the pending-admin check.
        if (element instanceof MenuItemUser && LoginModel.getInstance().isGuest() &&
                ((MenuItemUser) element).getFragmentClass() == LogoutFragment.class) {
            if (LoginModel.getInstance().isLoggedWithPendingAdminAccount()) {
                // Runs without a listener; the task is only told to open the pending-admin screen.
                CheckMyAccountTask task = new CheckMyAccountTask(context);
                task.setOpenPendingAdminFragment(true);
                task.executeAsync(null);

            } else {
                // Clears the selection so that no menu row stays highlighted while authentication
                // runs.
                unselectSelectedCell();
                // The logged-in check is turned off while authentication starts. A guest gets the
                // login screen without a call to the listener, so the check is back on once that
                // sign-in is under way; onError and onSuccess turn it on as well.
                getContext().setCheckLogged(false);
                new AuthenticateTask(true, false, true, context).execute(new AuthenticateTask.AuthenticateTaskListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(String message) {
                    }

                    @Override
                    public void onError(Exception e) {
                        getContext().setCheckLogged(true);
                    }

                    @Override
                    public void onSuccess() {
                        // Redraws the rows so the user item reflects the new login, then closes
                        // the menu and opens the default fragment.
                        notifyDataSetChanged();
                        getContext().setCheckLogged(true);
                        ((MenuActivity) context).toggle();
                        ((MenuActivity) context).launchDefaultFragment(true);
                    }
                });
                getContext().setCheckLogged(true);

            }
        } else if (element instanceof MenuSectionMySpace) {
            try {
                NotificationCenterTask task = null;
                // The task class comes from the navigation configuration and is built by
                // reflection. It must declare a constructor that takes exactly one BaseActivity;
                // otherwise the exception is caught below, printed, and the tap does nothing
                // further.
                task = (NotificationCenterTask) GalrolixApp.getInstance().getConfiguration().
                        getNavigationConfiguration().
                        getNotificationCenterTask().getDeclaredConstructor(BaseActivity.class).
                        newInstance(Util.getCurrentBaseActivity());

                // The menu closes only when the task succeeds, and only when launchToogle is set
                // and the context is a MenuActivity; errors and cancellations are ignored.
                task.executeAsync(new Task.ITaskListener<Void>() {
                    @Override
                    public void onError(Exception exception) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Void result) {
                        if (launchToogle && getContext() instanceof MenuActivity) {
                            ((MenuActivity) getContext()).toggle();
                        }
                    }
                });
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else if (element instanceof MenuSectionRecommend || element instanceof MenuItemRecommend) {
            // Shares the application itself; no fragment is shown and the menu stays open.
            new ShareTask(context, ShareTask.ContentType.APPLICATION, false, null).executeAsync(null);
        } else if (element instanceof MenuSectionTicket) {
            // Exactly one entry under the "LINKS" key opens that entry's website in a
            // WebPageFragment. A null result, zero entries or several entries fall back to the
            // element's own fragment, but only when checkNeedLogin is set.
            Task.ITaskListener<ProfileList> listener = new Task.ITaskListener<ProfileList>() {
                @Override
                public void onSuccess(ProfileList result) {
                    if (null != result && result.getElements().size() == 1) {
                        getContext().clearFragment();
                        if (launchToogle && getContext() instanceof MenuActivity) {
                            ((MenuActivity) getContext()).toggle();
                        }
                        // This local is scoped to the block, so the fallback branch below still
                        // refers to the tapped menu element.
                        IProfileListElement element = result.getElements().get(0);
                        String website = null;
                        // A single entry that is not a ProfileListItem leaves website null, and
                        // WebPageFragment receives that null.
                        if (element instanceof ProfileListItem) {
                            website = ((ProfileListItem) element).getProfileWebSite();
                        }

                        // Shown with the flags false, false, while the generic branch below passes
                        // false, true.
                        getContext().showFragment(
                                getContext().instanciateFragment(WebPageFragment.class,
                                        WebPageFragment.createParameter(website, false), null), false, false);
                    } else if (checkNeedLogin && element.getFragmentClass() != null) {
                        getContext().clearFragment();
                        if (launchToogle && getContext() instanceof MenuActivity) {
                            ((MenuActivity) getContext()).toggle();
                        }
                        getContext().showFragment(getContext().instanciateFragment(element), false, false);

                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onError(Exception exception) {
                }

                @Override
                public void onCancel() {
                }
            };
            new GetProfileListFromKeyTask("LINKS", context).executeAsync(listener);
        } else if (checkNeedLogin && element.getFragmentClass() != null) {
            // The current fragment is cleared and the menu closed before the new fragment is
            // shown.
            getContext().clearFragment();
            if (launchToogle && getContext() instanceof MenuActivity) {
                ((MenuActivity) getContext()).toggle();
            }
            getContext().showFragment(getContext().instanciateFragment(element), false, true);
        } else if (element instanceof AudioMenuSection) {
            ((AudioMenuSection) element).launchPlaylist();
        } else if (element instanceof CustomMenuSection) {
            ((CustomMenuSection) element).launchAction();
        }
    }

    /**
     * Closes the menu by default when a fragment opens.
     */
    public void selectElement(MenuElement elem, boolean checkNeedLogin) {
        selectElement(elem, checkNeedLogin, true);
    }

    /**
     * The element is marked selected even if no recorded cell shows it. Cells match by reference,
     * so elem must be the very instance held in the list. Right after getInstance empties cells,
     * nothing is launched until the rows have been bound again.
     */
    public void selectElement(MenuElement elem, boolean checkNeedLogin, boolean launchToogle) {
        elem.setSelected(true);
        for (MenuElementCell cell : cells) {
            if (cell.getElement() == elem) {
                select(cell, checkNeedLogin, launchToogle);
                break;
            }
        }
    }

    public View getViewMenu(int position, View convertView, ViewGroup parent, MenuItem menuElement) {
        MenuItemCell cell;
        // A view without a tag, or one tagged with the string "radio", is not reused, because its
        // tag is not a MenuItemCell.
        if (convertView == null || convertView.getTag() == null || convertView.getTag().equals("radio")) {
            cell = new MenuItemCell(context, LayoutInflater.from(context), parent, imageModel);
            cell.getCellView().setTag(cell);
        } else {
            cell = (MenuItemCell) convertView.getTag();
        }
        cell.bind(menuElement);
        cell.setAdapter(this);
        if (menuElement instanceof MenuItemUser) {
            MenuItemUser menuItemUser = (MenuItemUser) menuElement;
            // With a profile, the picto style comes from that profile's type configuration and the
            // thumbnail loads asynchronously.
            if (menuItemUser.profile != null) {
                final ProfileTypeConfiguration conf = ProfileModel.getInstance().
                        getProfileTypeConfigurationFromProfile(menuItemUser.profile);
                final MenuItemCell miCell = cell;
                // The callback holds this cell and puts whatever drawable the loader returns onto
                // its picto.
                ImageLoader.ImageLoaderListener callback = new ImageLoader.ImageLoaderListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinished(BitmapDrawable result) {
                        miCell.iv_image_picto.setImageDrawable(result);
                    }
                };
                cell.iv_image_picto.applyPictoConf(conf.getPictoConfiguration());
                // Clears the previous image, so a recycled row shows no old picture while the new
                // thumbnail loads.
                cell.iv_image_picto.setImageDrawable(null);
                ImageLoader.getInstance().removeListener(
                        menuItemUser.profile.getThumbnailUri(), getContext(), callback);
                ImageLoader.getInstance().load(menuItemUser.profile.getThumbnailUri(),
                        getContext(), callback);
            } else {
                if (null == menuItemUser.profile) {
                    // Only signed-in users get the loading state; a guest's item without a profile
                    // does not.
                    if (!LoginModel.getInstance().isGuest()) {
                        menuItemUser.loading();
                    }
                }
                // isGuest is checked first, so getParameter() must be non-null only for guests'
                // user items.
                if (LoginModel.getInstance().isGuest()
                        && menuItemUser.getParameter().equals(GalrolixApp.MY_SELF)) {
                    menuItemUser.setGuest();
                }
                cell.iv_image_picto.setImageDrawable(null);
                cell.iv_image_picto.applyPictoConf(menuItemUser.getPictoConfiguration());
            }
        } else {
            // Rows that are not user items get no picto image from this adapter.
            cell.iv_image_picto.setImageDrawable(null);
        }
        cells.add(cell);

        if (menuElement.isSelected()) {
            selectedCell = cell;
        }
        if (GalrolixApp.getInstance().getConfiguration().isMultiColoredMenu()) {
            switch (position % 3) {
                case 0:
                    cell.setBackgroundColor(Util.getAppContext().getResources()
                            .getColor(R.color.slide_menu_section_background_color1));
                    break;
                case 1:
                    cell.setBackgroundColor(Util.getAppContext().getResources()
                            .getColor(R.color.slide_menu_section_background_color2));
                    break;
                case 2:
                    cell.setBackgroundColor(Util.getAppContext().getResources()
                            .getColor(R.color.slide_menu_section_background_color3));
                    break;
            }
        }
        return cell.getCellView();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public MenuElementCell getSelectedCell() {
        return selectedCell;
    }

    /**
     * selectedCell must be non-null; both the cell and its element are flagged.
     */
    public void setSelectedCell(MenuElementCell selectedCell) {
        this.selectedCell = selectedCell;
        this.selectedCell.setSelected(true);
        this.selectedCell.getElement().setSelected(true);
    }

    /**
     * Clears every recorded cell and then the remembered one, which can be outside cells after
     * getInstance has reset the list.
     */
    public void unselectSelectedCell() {
        for (MenuElementCell cell : cells) {
            cell.setSelected(false);
            cell.getElement().setSelected(false);
        }
        if (selectedCell != null) {
            selectedCell.setSelected(false);
            selectedCell.getElement().setSelected(false);
            selectedCell = null;
        }
    }

    /**
     * The order matters: clearing first leaves the given cell as the only one marked among the
     * recorded cells.
     */
    public void selectionCell(MenuElementCell menu) {
        unselectSelectedCell();
        setSelectedCell(menu);
    }

    /**
     * items must not be empty, because the last element is read without a check. A list holding
     * only one section ends up empty after the trailing-section removal.
     */
    @Override
    public void setItems(List<MenuElement> items) {
        List<MenuElement> mElements = new ArrayList<MenuElement>();

        // A dynamic profile list section (other than an agenda) directly followed by another section is left out
        for (int i = 1; i < items.size(); i++) {
            // Example: [Dyn, SecA, Item] drops Dyn, since SecA follows it, and keeps SecA and
            // Item. [Item, SecA, SecB] gives [Item, SecA, SecB] and then loses only SecB.
            if (!(items.get(i) instanceof MenuSection
                    && items.get(i - 1) instanceof MenuSectionDynamicProfileList
                    && !(items.get(i - 1) instanceof MenuSectionAgenda))) {
                mElements.add(items.get(i - 1));
            }
        }

        // The loop looks only at i - 1, so the last element is added here without any check, even
        // when it is a dynamic profile list.
        mElements.add(items.get(items.size() - 1));

        // We remove the last element if it is a group
        if (mElements.get(mElements.size() - 1) instanceof MenuSection) {
            mElements.remove(mElements.size() - 1);
        }

        super.setItems(mElements);
    }
}
