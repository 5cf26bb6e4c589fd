/*
 * Holds the texts, image, listeners and modes for one pass type, mostly for the screen shown when
 * no pass is present, plus guest, connect and loading texts. Each field is read and replaced
 * through a plain getter and setter with no checks, so null can be stored anywhere. Defaults come
 * from Resources string constants and an app drawable loaded at construction. The default click
 * listener opens a list of links, and callers override only what differs.
 */
package com.galrolix.framework.configuration.pass;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class PassTypeConfiguration {
	
	private String textConnect;
	private String textGuest;
	private View.OnClickListener guestAction;
	private String textLoading;
	private String analyticsKeyScreen = "My pass";
	private String titleNoContent = Resources.StringResources.NO_TICKET_HAS_BEEN_ADDED_IN_THE_APP_YET;
	private String titleBtNoContent = Resources.StringResources.BOOK_YOUR_PASS;
	private String subtitleNoContent = Resources.StringResources.YOU_CAN_ADD_YOUR_TICKET_IN_THE_APP_FROM_YOUR_CONFIRMATION_EMAIL;
	/**
	 * The drawable is fetched through the application context each time an instance is built, so
	 * Util.getAppContext() must already return a context before any PassTypeConfiguration is
	 * created.
	 */
	private Drawable imageNoContent =  Util.getAppContext().getResources().getDrawable(R.drawable.qrcode_with_magnifying_glass);
	private boolean checkValidity = false;
	private PassMode passMode = PassMode.MULTIPLE;
	/**
	 * PassMode and GetTicketTaskMode are only stored here; nothing in this class acts on their
	 * values.
	 */
	public enum PassMode {
		ONLY_ONE,
		MULTIPLE
	}
	public enum GetTicketTaskMode {
		GET_TICKET_NONE, 
		GET_TICKET_LIST,
		GET_TICKET_FROM_NICKNAME
	}
	/**
	 * Separate from subtitleNoContent above: these fields have no default and stay null until set,
	 * and each spelling has its own getter and setter.
	 */
	private String subTitleNoContent;
	private String subTitleNoContentAction;
	/**
	 * Stays null until setGetTicketTaskMode is called, so no GetTicketTaskMode value is chosen by
	 * default.
	 */
	private GetTicketTaskMode getTicketTaskMode;

	/**
	 * Default action: builds a ProfileListFragment for the PROFILE_LIST_LINKS list with standard
	 * navigation and the useful-links title, then shows it on the current BaseActivity. The
	 * activity is looked up at click time, so whichever one is current then hosts the fragment.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ProfileListFragment profileListFragment = new ProfileListFragment();
			profileListFragment.setParameter(ProfileListFragment.createParameter(GalrolixApp.PROFILE_LIST_LINKS, NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString(), Resources.StringResources.USEFUL_LINKS));
			BaseActivity.showActivity(Util.getCurrentBaseActivity(), profileListFragment);
		}
	};
	public String getAnalyticsKeyScreen() {
		return analyticsKeyScreen;
	}

	public void setAnalyticsKeyScreen(String analyticsKeyScreen) {
		this.analyticsKeyScreen = analyticsKeyScreen;
	}

	
	
	public String getTitleNoContent() {
		return titleNoContent;
	}

	public void setTitleNoContent(String titleNoContent) {
		this.titleNoContent = titleNoContent;
	}

	public String getTitleBtNoContent() {
		return titleBtNoContent;
	}

	public void setTitleBtNoContent(String titleBtNoContent) {
		this.titleBtNoContent = titleBtNoContent;
	}

	public String getSubtitleNoContent() {
		return subtitleNoContent;
	}

	public void setSubtitleNoContent(String subtitleNoContent) {
		this.subtitleNoContent = subtitleNoContent;
	}

	public Drawable getImageNoContent() {
		return imageNoContent;
	}

	public void setImageNoContent(Drawable imageNoContent) {
		this.imageNoContent = imageNoContent;
	}

	public boolean isCheckValidity() {
		return checkValidity;
	}

	public void setCheckValidity(boolean checkValidity) {
		this.checkValidity = checkValidity;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	/**
	 * Replacing the listener discards the default links behaviour; the getter then returns exactly
	 * what was stored.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public PassMode getPassMode() {
		return passMode;
	}

	public void setPassMode(PassMode passMode) {
		this.passMode = passMode;
	}

	public String getTextGuest() {
		return textGuest;
	}

	public void setTextGuest(String textGuest) {
		this.textGuest = textGuest;
	}

	public String getTextConnect() {
		return textConnect;
	}

	public void setTextConnect(String textConnect) {
		this.textConnect = textConnect;
	}

	public View.OnClickListener getGuestAction() {
		return guestAction;
	}

	public void setGuestAction(View.OnClickListener guestAction) {
		this.guestAction = guestAction;
	}

	public String getTextLoading() {
		return textLoading;
	}

	public void setTextLoading(String textLoading) {
		this.textLoading = textLoading;
	}

	public String getSubTitleNoContent() {
		return subTitleNoContent;
	}

	public void setSubTitleNoContent(String subTitleNoContent) {
		this.subTitleNoContent = subTitleNoContent;
	}

	public String getSubTitleNoContentAction() {
		return subTitleNoContentAction;
	}

	public void setSubTitleNoContentAction(String subTitleNoContentAction) {
		this.subTitleNoContentAction = subTitleNoContentAction;
	}

	/**
	 * Reads the getTicketTaskMode field; the matching setter is named setGetTicketTaskMode.
	 */
	public GetTicketTaskMode getTicketTaskMode() {
		return getTicketTaskMode;
	}

	public void setGetTicketTaskMode(GetTicketTaskMode getTicketTaskMode) {
		this.getTicketTaskMode = getTicketTaskMode;
	}
}
