/*
 * Feeds a sectioned profile list to a ListView and its fast scroller. Section headers and profile
 * rows come from one element list. Each profile row is drawn by a cell class chosen per profile
 * type from the app configuration, or by one fixed class if one is given. getItemViewType both
 * classifies a row and registers its cell class in profileCells, and getViewProfile maps the type
 * back to that class, so a row's type must be computed before its view is built. A shared Bundle
 * carries display flags to cells when they are built, and subscription changes are collected for
 * callers to read.
 */
package com.galrolix.framework.adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.adapter.cell.ProfileListSectionCell;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.ProfileListSection;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileListAdapter extends GalrolixListAdapter<IProfileListElement> implements SectionIndexer {

	/**
	 * Keys of each map in listChangedSubscriptions; both the id and the status are stored as
	 * strings.
	 */
	public static final String KEY_ProfileId = "profileID";
	public static final String KEY_SubscriptionStatus = "subscriptionStatus";

	private BaseFragment<?> fragment;

	protected ImageModel imageModel;

	private ProfileList profileList;
	/**
	 * Cell classes in first-seen order. A profile row's view type is its class's index here plus
	 * one, with 0 reserved for section headers, so getViewProfile subtracts one to find the class.
	 */
	private List<Class<? extends ProfileBaseCell>> profileCells;
	/**
	 * One map per profile whose subscription changed, kept unique by profile id through
	 * addOrReplaceSubscriptionChanged.
	 */
	protected ArrayList<HashMap<String, String>> listChangedSubscriptions;
	/**
	 * Bundle handed to every cell that getViewProfile constructs; the flag setters below write
	 * into it.
	 */
	protected Bundle parameters;

	protected SubscriptionMode subscriptionMode;

	public enum SubscriptionMode {
		MULTI, SINGLE
	}

	/**
	 * When non-null, every profile row uses this one cell class instead of the per-type class from
	 * the configuration.
	 */
	private Class<? extends ProfileBaseCell> profileBaseCell;
	protected ShowProfileTask.ShowMode showMode;

	/**
	 * Chains with a null cell class, so cell classes come from the profile type configuration, and
	 * with ShowMode.DEFAULT.
	 */
	public ProfileListAdapter(BaseActivity context, ProfileList profileList, ImageModel imageModel) {
		this(context, profileList,imageModel, null);
	}

	public ProfileListAdapter(BaseActivity context, ProfileList profileList, ImageModel imageModel,
			Class<? extends ProfileBaseCell> profileBaseCell) {
		this(context, profileList,imageModel, profileBaseCell, ShowProfileTask.ShowMode.DEFAULT);
	}

	public ProfileListAdapter(BaseActivity context, ProfileList profileList, ImageModel imageModel,Class<? extends ProfileBaseCell> profileBaseCell,
			ShowProfileTask.ShowMode showMode) {
		super(context, profileList.getElements(),imageModel);
		this.profileList = profileList;
		// The field gets a new ImageModel for this context; the imageModel argument only reaches
		// the superclass.
		this.imageModel = new ImageModel(context);
		this.profileCells = new ArrayList<Class<? extends ProfileBaseCell>>();
		this.listChangedSubscriptions = new ArrayList<HashMap<String, String>>();
		this.parameters = new Bundle();

		this.profileBaseCell = profileBaseCell;
		this.showMode = showMode;
	}

	/**
	 * Every position reports section 0.
	 */
	@Override
	public int getSectionForPosition(int pos) {
		return 0;
	}

	/**
	 * Returns 0 for a section header and 1 for every profile when profileBaseCell is set.
	 * Otherwise it returns the configured cell class's index in profileCells plus one. For
	 * example, items of types A, B, A with cells CA and CB give 1, 2, 1, because CA is registered
	 * first.
	 */
	public int getItemViewType(int position) {
		IProfileListElement element = getItem(position);
		if (element instanceof ProfileListSection) {
			return 0;
		}

		if (this.profileBaseCell != null) {
			this.profileCells.add(this.profileBaseCell);
			return 1;
		}

		Configuration configuration = GalrolixApp.getInstance().getConfiguration();
		ProfileListItem item = (ProfileListItem)element;
		ProfileTypeConfiguration profileTypeConfiguration = configuration.getProfileTypeConfiguration(item.getType());
		// A profile type with no configuration has no cell to draw it with, so the error is logged
		// to Crashlytics and thrown instead of returning a type.
		if (profileTypeConfiguration == null) {
			Log.w("PROFILE_LIST_ADAPTER", "WARNING Profile type is null");
			RuntimeException e = new RuntimeException("WARNING Profile type is null, profile : " + item.getProfileId());
			Crashlytics.logException(e);
			throw e;
		}

		if (!this.profileCells.contains(profileTypeConfiguration.getProfileCell())) {
			this.profileCells.add(profileTypeConfiguration.getProfileCell());
		}
		return (this.profileCells.indexOf(profileTypeConfiguration.getProfileCell()) + 1);
	}

	/**
	 * Evaluates every row's type, which also registers each row's cell class in profileCells. The
	 * result is the largest type plus one, so types 0, 1 and 2 give 3.
	 */
	@Override
	public int getViewTypeCount() {
		int maxIndex = 0;
		for (int i = 0; i < getCount(); i++) {
			int idx = getItemViewType(i);
			if (idx > maxIndex) {
				maxIndex = idx;
			}
		}
		maxIndex++;
		return maxIndex;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		if (itemViewType == 0) {
			return getViewSection(position, convertView, parent);
		} else {
			return getViewProfile(position, convertView, parent);
		}
	}

	/**
	 * Finds the cell class from the row's view type. Without a view to recycle, the cell is built
	 * by reflection, so every cell class must declare a constructor taking (BaseActivity,
	 * LayoutInflater, ViewGroup, ImageModel, Bundle). A recycled view must hold its cell as its
	 * tag. Returns null if construction or binding fails.
	 */
	public View getViewProfile(int position, View convertView, ViewGroup parent) {
		ProfileBaseCell cellWrapper;
		View cellView;
		Class<? extends ProfileBaseCell> cls = this.profileCells.get(getItemViewType(position) - 1);

		if (convertView == null) {
			try {
				//@formatter:off
				Constructor<? extends ProfileBaseCell> constructor = cls.getDeclaredConstructor(
						BaseActivity.class, 
						LayoutInflater.class,
						ViewGroup.class, 
						ImageModel.class,
						Bundle.class);

				cellWrapper = constructor.newInstance(
						context, 
						inflater,
						parent, 
						this.imageModel,
						this.parameters);
				
				//@formatter:on
				cellWrapper.setAdapter(this);
				
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			cellWrapper = (ProfileBaseCell) convertView.getTag();
		}
		ProfileListItem item = (ProfileListItem) getItem(position);
		try {
			cellWrapper.bind(item);
		} catch (Exception e) {
			// Crashlytics is called only once Fabric is initialized; the stack trace is printed
			// either way.
			if (Fabric.isInitialized()) {
				Crashlytics.logException(e);
			}
			e.printStackTrace();
			return null;
		}
		cellView = cellWrapper.getCellView();
		return cellView;
	}

	/**
	 * Reuses the ProfileListSectionCell stored in a recycled view's tag. A new cell's view gets
	 * the cell as its tag, so later recycling can find it.
	 */
	protected View getViewSection(String sectionName, View convertView, ViewGroup parent) {
		ProfileListSectionCell cellWrapper;
		View cellView;

		if (convertView == null) {
			cellWrapper = new ProfileListSectionCell(context,this.inflater, parent, this.imageModel);

			cellView = cellWrapper.getCellView();
			cellView.setTag(cellWrapper);
		} else {
			cellWrapper = (ProfileListSectionCell) convertView.getTag();
			cellView = convertView;
		}

		cellWrapper.bind(sectionName);
		return cellView;
	}

	private View getViewSection(int position, View convertView, ViewGroup parent) {
		ProfileListSection section = (ProfileListSection) getItem(position);
		String sectionName = section.getName();

		return getViewSection(sectionName, convertView, parent);
	} 

	/**
	 * Gives the index of the section object among all elements, so the scroller jumps to the
	 * header row; indexOf gives -1 if the section is not among the elements.
	 */
	@Override
	public int getPositionForSection(int section) {
		return profileList.getElements().indexOf(profileList.getSections().get(section));
	}

	@Override
	public Object[] getSections() {
		return profileList.getSections().toArray();
	}

	public void setFragment(BaseFragment<?> fragment) {
		this.fragment = fragment;
	}

	public BaseFragment<?> getFragment() {
		return this.fragment;
	}

	/**
	 * These setters write flags into the parameters Bundle, which cells receive when they are
	 * constructed.
	 */
	public void setForceTalk(boolean forceTalk) {
		this.parameters.putBoolean("forceTalk", forceTalk);
	}
	
	public void setForcePublish(boolean forcePublish) {
		this.parameters.putBoolean("force_publish", forcePublish);
	}

	public Class<? extends ProfileBaseCell> getProfileBaseCell() {
		return profileBaseCell;
	}
	
	public void setProfileBaseCell(Class<? extends ProfileBaseCell> profileBaseCell) {
		this.profileBaseCell = profileBaseCell;
	}

	public void setSubscription(boolean isSubscribed, SubscriptionMode mode) {
		this.parameters.putBoolean("subcription", isSubscribed);
		this.subscriptionMode = mode;
	}
	
	public void setSelectedId(Long id) {
		this.parameters.putLong("selectedDisplayName", id);
	}

	public void setShareUrl(String url) {
		this.parameters.putString("shareUrl", url);
	}
	
	/**
	 * Keeps the latest state per profile. A call with (42, true) stores
	 * {"profileID":"42","subscriptionStatus":"true"}, and a later call with (42, false) overwrites
	 * that entry at the same index instead of appending. A null id fails on unboxing.
	 */
	public void addOrReplaceSubscriptionChanged(Long profileId, boolean isSubscribed) {
		String pId = String.valueOf(profileId.longValue());
		String pSubs = isSubscribed ? "true" : "false";
		HashMap<String,String> temp = new HashMap<String,String>();
		temp.put(KEY_ProfileId, pId);
		temp.put(KEY_SubscriptionStatus, pSubs);
		//If id is in the list we replace value, else a new entry will be created
		for(int i = 0; i < this.listChangedSubscriptions.size(); i++) {
			HashMap<String, String> currentLine = this.listChangedSubscriptions.get(i);
			if(currentLine.get(KEY_ProfileId).equals(pId)) {
				this.listChangedSubscriptions.set(i, temp);
				return;
			}
		}
		this.listChangedSubscriptions.add(temp);
	}
	
	/**
	 * Returns the adapter's own list, so changes made by the caller change this record.
	 */
	public ArrayList<HashMap<String,String>> getSubscriptionChanged() {
		return this.listChangedSubscriptions;
	}

	public SubscriptionMode getSubscriptionMode() {
		return subscriptionMode;
	}

	public ShowProfileTask.ShowMode getShowMode() {
		return showMode;
	}
	
	/**
	 * Builds a new row view with no recycled view, measures it with unconstrained width and
	 * height, and returns its natural height for that position.
	 */
	public int getProfileCellHeight(ListView parent, int position){
		final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	    final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	    
	    View child = getView(position, null, parent);
	    child.measure(widthMeasureSpec, heightMeasureSpec);
	    int measuredHeight = child.getMeasuredHeight();
	    Log.d("TEST", "ProfileListAdapter.getProfileCellHeight - position: " + position + " => " + measuredHeight);
	    return measuredHeight;
	}
	
}
