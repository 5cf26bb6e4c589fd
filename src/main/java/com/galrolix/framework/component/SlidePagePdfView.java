/*
 * Slide pager page that shows a PDF taken either from a given URL or from the website of a profile
 * fetched by key. load() resolves the URL, opens an HTTP connection and hands the stream to
 * PDFView, and bind() hides the page message when a URL exists or shows the custom or default
 * empty message otherwise.
 */
package com.galrolix.framework.component;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SlidePagePdfView extends SlidePageView{

	private String url;
	private ParameterStringType parameterStringType;
	private String profileKey;
	private String noContent;
	
	private PDFView pdfView;
	private InputStream inputPdf;
	private TextView textBar;
	private Profile profile;
	
	
	public SlidePagePdfView(String url, SlidePagerFragment pagerFragment){
		this(url, ParameterStringType.URL, pagerFragment);
	}
	
	public SlidePagePdfView(String parameter, ParameterStringType t, SlidePagerFragment pagerFragment){
		this(parameter, t, null, pagerFragment);
	}
	
	public SlidePagePdfView(String parameter, ParameterStringType t, String noContent, SlidePagerFragment pagerFragment){
		super(pagerFragment);
		
		this.parameterStringType = t;
		
		// YUFLOW_ACCOUNT falls to the default branch, setting neither url nor profileKey, so such
		// a page always ends with the empty message.
		switch(t){
		case URL:{
			this.url = parameter;
			break;
		}
		case PROFILEKEY:{
			this.profileKey = parameter;
			break;
		}
		default:
			break;
		}
		this.reloadOnSelection = true;
		this.noContent = noContent;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.pdf;
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	public void init() {
		pdfView = (PDFView) this.getView().findViewById(R.id.pdfView);
		
		this.textBar = (TextView) this.getView().findViewById(R.id.tvWebHeader);
		// The header text bar is hidden for PDF pages.
		this.textBar.setVisibility(View.GONE);
	
	}
	
	
	@Override
	public void load() throws Exception {
		if(this.profileKey != null){
			// The profile is fetched here and its website replaces url before the PDF is opened.
			this.profile = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromKeyTask(profileKey, getActivity()).execute());
			if(this.profile != null){
				this.url = profile.getWebsite();
			}
		}
		
		// The PDF is opened from url as it stands during load; without a url, bind() shows the
		// empty message.
		if(this.url == null || TextUtils.isEmpty(this.url.trim())){
			return;
		}
		// Connection or read failures are thrown out of load() to its caller.
		HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        urlConnection.setDoInput(true);
        urlConnection.connect();
        inputPdf = urlConnection.getInputStream();
        pdfView.fromStream(inputPdf).load();
	}

	@Override
	public void bind() {
		//Parameter can be replaced by the website of the profile loaded in load()
		if(this.profile != null){
			this.url = profile.getWebsite();
		}

		if(this.url != null && !TextUtils.isEmpty(this.url.trim())){
			this.fragment.hidePageMessage(this);
		}else{
			// A custom empty text given to the constructor takes priority over the default one.
			if(noContent != null){
				this.fragment.displayPageMessage(this, this.noContent);
			}else{
				this.fragment.displayPageMessage(this, Resources.StringResources.FEED_EMPTY);
			}
		}
	}

	/**
	 * These overrides are empty; this page neither refreshes items nor saves or restores state.
	 */
	@Override
	public void refreshItem(Long itemId) {
	}
	
	@Override
	public void refreshData() {
	}
	
	@Override
	public void saveState() {
	}


	@Override
	public void restoreState() {
	}
	
	public enum ParameterStringType{
		URL, PROFILEKEY, YUFLOW_ACCOUNT;
	}
	
}
