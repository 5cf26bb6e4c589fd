/*
 * A slide pager screen that shows one web page in a SlidePageWebView, with the right navigation
 * button opening the same address through Util.openWebsite. createFragment() and createParameter()
 * store the URL and a UTM flag in a Bundle. init() reads them back before the base init runs.
 * getPageElements() can add a utm_source query parameter holding the application key before the
 * page loads.
 */
package com.galrolix.framework.fragment.sliderFragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.component.SlidePageWebView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class WebPageFragment extends SlidePagerFragment {
	private String url;
	private boolean withUTM;
	private static final String EXTRA_URL = "url";
	private static final String EXTRA_UTM_ENABLED = "utmEnabled";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// The listener reads url and withUTM at click time and passes the plain url and the flag
		// to openWebsite, not the URL built in getPageElements().
		this.rightButtonAction = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.openWebsite(url, withUTM);
			}
		};
		
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.PAGE_WEB);
		return view;
	}

	@Override
	public void init() {
		Bundle extra = (Bundle) getParameter();
		// When a key is absent, url stays null and withUTM stays false.
		if (extra.containsKey(EXTRA_URL)) {
			this.url = extra.getString(EXTRA_URL);
		}
		if (extra.containsKey(EXTRA_UTM_ENABLED)) {
			this.withUTM = extra.getBoolean(EXTRA_UTM_ENABLED);
		}
		super.init();
	}

	@Override
	protected List<PageElement> getPageElements() {
		String urlUTM = this.url;
		if (withUTM) {
			// buildUpon keeps the existing query, so a URL whose query is x=1 ends up with
			// x=1&utm_source=KEY, and appendQueryParameter encodes the key value.
			Uri.Builder builder = Uri.parse(urlUTM).buildUpon();
			builder.appendQueryParameter("utm_source",
					GalrolixApp.getInstance().getApplicationKey());
			urlUTM = builder.toString();
		}

		List<PageElement> elements = new ArrayList<PageElement>();
		// The page label shows the URL without the added utm_source parameter.
		PageElement mainElement = new PageElement(
				"WebView (" + this.url + ")", new SlidePageWebView(urlUTM,
						this));
		elements.add(mainElement);
		return elements;
	}

	public static WebPageFragment createFragment(String url, boolean withUTM) {
		WebPageFragment f = new WebPageFragment();
		f.setParameter(createParameter(url, withUTM));
		return f;
	}

	public static Bundle createParameter(String url, boolean withUTM) {
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_URL, url);
		bundle.putBoolean(EXTRA_UTM_ENABLED, withUTM);
		return bundle;
	}
}
