/*
 * Shows a ProfileList as a list of section headers and profile rows. getItemViewType marks
 * ProfileListSection elements as type 0 and all others as type 1, and getView sends them to
 * getViewSection or getViewProfile. Profile rows are drawn by a SearchProfileBaseCell, either the
 * menu or the full variant as chosen by menuStyle, which receives a Bundle holding the adapter's
 * flags and share URL. The fragment must be set before the first profile row is built, since new
 * cells take their activity from it.
 */
package com.galrolix.framework.adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.SearchProfileBaseCell;
import com.galrolix.framework.adapter.cell.SearchProfileFullCell;
import com.galrolix.framework.adapter.cell.SearchProfileMenuCell;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.ProfileListSection;

public class SearchProfilesAdapter extends GalrolixListAdapter<IProfileListElement> {

    private static final String TAG = "SearchProfilesAdapter";
    /**
     * Bundle keys passed to the cells; the check-in and share URL entries use the literal keys
     * "checkin" and "shareUrl" instead.
     */
    public final static String KEY_FORCETALK = "forceTalk";
    public final static String KEY_SUBSCRIPTION = "subcription";

    private LayoutInflater inflater;
    protected ImageModel imageModel;

    private BaseFragment<?> fragment;
    private String shareUrl;
    private Boolean forceTalk;
    private Boolean isCheckin;
    private Boolean subscription;
    private Boolean menuStyle;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public SearchProfilesAdapter(BaseActivity context, ProfileList items, ImageModel imageModel) {
        super(context, items.getElements(), imageModel);
        this.imageModel = new ImageModel(context);
        inflater = LayoutInflater.from(context);
        // Flags start as false so the Bundle has values for them before any setter is called.
        this.forceTalk = false;
        this.isCheckin = false;
        this.subscription = false;
        this.menuStyle = false;

    }

    public void setIsCheckin(boolean isCheckin) {
        Log.d(TAG, "setIsCheckin() IS_CHECKIN : " + isCheckin);
        this.isCheckin = isCheckin;
    }

    public Boolean getCheckin() {
        return isCheckin;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(getItemViewType(position) == 0) {
            return getViewSection(position, convertView, parent);
        } else {
            return getViewProfile(position, convertView, parent);
        }
    }

    public View getViewProfile(int position, View convertView, ViewGroup parent) {
        // The Bundle is rebuilt on every call but only reaches cells created here when convertView
        // is null; a reused cell keeps the flags it was created with.
        Bundle data = new Bundle();
        data.putBoolean(KEY_FORCETALK, forceTalk);
        data.putBoolean("checkin", isCheckin);
        Log.d(TAG, "getViewProfile() IS_CHECKIN : " + isCheckin);
        data.putBoolean(KEY_SUBSCRIPTION, subscription);
        data.putString("shareUrl", shareUrl);
        SearchProfileBaseCell cell;
        if(convertView == null) {
            // The cell class is chosen only when a view is created, so changing menuStyle later
            // affects new rows, not recycled ones.
            if(menuStyle){
                cell = new SearchProfileMenuCell(fragment.getBaseActivity(), inflater, parent, imageModel, data);
            }else {
                cell = new SearchProfileFullCell(fragment.getBaseActivity(), inflater, parent, imageModel, data);
            }
        } else {
            // A recycled view must carry its SearchProfileBaseCell in its tag, which this cast
            // relies on.
            cell = (SearchProfileBaseCell) convertView.getTag();
        }
        // Every element that is not a ProfileListSection is cast to ProfileListItem, so the list
        // may hold only these two kinds.
        cell.bind((ProfileListItem) getItem(position));
        return cell.getCellView();
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof ProfileListSection) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public BaseFragment<?> getFragment() {
        return fragment;
    }

    public void setFragment(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    public Boolean getForceTalk() {
        return forceTalk;
    }

    public void setForceTalk(Boolean forceTalk) {
        this.forceTalk = forceTalk;
    }

    public Boolean getSubscription() {
        return subscription;
    }

    public void setSubscription(Boolean subscription) {
        this.subscription = subscription;
    }

    /**
     * Protected overload that takes the header text directly and reuses a holder kept in the
     * view's tag.
     */
    protected View getViewSection(String sectionName, View convertView, ViewGroup parent) {
        final ViewHolderSection holder;
        if (convertView == null) {
            holder = new ViewHolderSection();
            convertView = inflater.inflate(R.layout.profile_list_section, parent, false);
            holder.tvSection = (TextView) convertView.findViewById(R.id.tvSection);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderSection) convertView.getTag();
        }

        holder.tvSection.setText(sectionName);

        return convertView;
    }

    /**
     * Reads the section's name; only reached for positions whose element is a ProfileListSection.
     */
    private View getViewSection(int position, View convertView, ViewGroup parent) {
        return getViewSection(((ProfileListSection)getItem(position)).getName(), convertView, parent);
    }

    public Boolean getMenuStyle() {
        return menuStyle;
    }

    public void setMenuStyle(Boolean menuStyle) {
        this.menuStyle = menuStyle;
    }

    protected final class ViewHolderSection {
        public TextView tvSection;
    }

}
