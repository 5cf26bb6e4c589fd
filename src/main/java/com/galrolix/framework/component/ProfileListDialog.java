/*
 * A dialog fragment that lists the elements of a ProfileList, as a list or a grid depending on the
 * display type. setParameters stores the activity, list and image model in fields and takes the
 * display type from getDefaultDisplayType, which subclasses override. newInstance puts only the
 * title into the arguments. onCreateView inflates the matching ViewStub, creates the adapter once
 * and sends item clicks to a custom listener or, if none is set, to a ShowProfileTask for the
 * clicked profile.
 */
package com.galrolix.framework.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.GalrolixListAdapter;
import com.galrolix.framework.adapter.ProfileListDialogAdapter;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;

/**
 * Dialogue de liste de page. Liste différent de la ListView simple notamment par sa capacité à être une ListView ou GridView selon le ProfileListDisplay
 */
public class ProfileListDialog extends DialogFragment {

    protected static final String KEY_TITLE = "title";
    protected static final String KEY_DISPLAY_TYPE = "displayType";

    // MODEL
    protected ProfileList profileList;
    protected ImageModel imageModel;

    // UI
    protected BaseActivity activity;
    /**
     * Stays null until setParameters runs; onCreateView uses that to tell a dialog recreated
     * without its fields.
     */
    protected ProfileListDisplay displayType;
    /**
     * Kept across view recreations, and can be replaced through setAdapter before the view is
     * created.
     */
    protected GalrolixListAdapter<IProfileListElement> adapter;
    protected AbsListView listV;
    /**
     * When null, a click opens the clicked profile instead.
     */
    protected AdapterView.OnItemClickListener customListener;

    public enum ProfileListDisplay {
        List,
        Grid,
    }

    /**
     * Set interal parameter
     *
     * @param activity
     * @param profileList
     * @param imageModel
     */
    public void setParameters(BaseActivity activity, ProfileList profileList, ImageModel imageModel) {
        this.activity = activity;
        this.imageModel = imageModel;
        this.profileList = profileList;
        // The listener is cleared here, so setOnItemClickListener must be called after
        // setParameters.
        this.customListener = null;
        this.displayType = getDefaultDisplayType();
    }

    public static ProfileListDialog newInstance(BaseActivity activity, ProfileList profileList, String title, ImageModel imageModel) {
        ProfileListDialog profileListDialog = new ProfileListDialog();
        profileListDialog.setParameters(activity, profileList, imageModel);
        // Only the title goes into the arguments. The list, activity and image model live only in
        // fields.
        profileListDialog.setArguments(generateParameters(title));
        return profileListDialog;
    }

    protected static Bundle generateParameters(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // displayType comes from setParameters; a dialog recreated by the system through the
        // empty constructor has none, nor its list, so it is closed.
        if (displayType == null) {
            dismiss();
            return null;
        }

        View v = inflater.inflate(R.layout.profile_list_dialog, container, false);

        // Each display type inflates its own stub, and the view it produces becomes listV.
        switch (displayType) {

            case List:
                listV = (AbsListView)((ViewStub)v.findViewById(R.id.stubList)).inflate();
                break;

            case Grid:
                listV = (AbsListView)((ViewStub)v.findViewById(R.id.stubGrid)).inflate();
                break;
            default:
                break;
        }

        // Only the position is forwarded; the parent, view and id are dropped.
        listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProfileListDialog.this.onItemClick(position);
            }
        });

        // A previously created or injected adapter is reused rather than rebuilt.
        if(adapter == null){
            adapter = new ProfileListDialogAdapter(activity, profileList, imageModel, displayType);
        }

        // setAdapter is called on the concrete GridView or ListView type.
        if(listV instanceof GridView)
            ((GridView)listV).setAdapter(adapter);
        else
            ((ListView)listV).setAdapter(adapter);

        // The title is read back from the arguments bundle set by newInstance.
        getDialog().setTitle(getArguments().getString(KEY_TITLE));
        return v;
    }

    /**
     * Set a listener
     *
     * @param listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        customListener = listener;
    }

    protected void onItemClick(int position) {
        // The custom listener gets a null parent and view and an id of 0.
        performItemClick(null, null, position, 0);
    }

    /**
     * Perform the item click or calling the listener
     *
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    protected void performItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (customListener == null) {
            // The default action casts the adapter item to ProfileListItem and starts
            // ShowProfileTask with its profile id, without a task listener.
            new ShowProfileTask(((ProfileListItem)adapter.getItem(position)).getProfileId(), null, activity).executeAsync(null);
        } else {
            customListener.onItemClick(parent, view, position, id);
        }

    }

    /**
     * Return default display type
     *
     * @return
     */
    protected ProfileListDisplay getDefaultDisplayType() {
        // The base dialog shows a list; the grid subclass returns Grid.
        return ProfileListDisplay.List;
    }

    public GalrolixListAdapter<IProfileListElement> getAdapter() {
        return adapter;
    }

    public void setAdapter(GalrolixListAdapter<IProfileListElement> adapter) {
        // Only changes the field. A list view that already exists keeps the adapter set in
        // onCreateView.
        this.adapter = adapter;
    }

}
