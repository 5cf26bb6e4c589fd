/*
 * Displays a profile's name and its HTML description as plain text in an untitled dialog sized to
 * 90% of the screen width and 80% of its height. On every onResume the window is resized and both
 * texts are filled again from the ProfileSummary given to the constructor.
 */
package com.galrolix.framework.component;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galrolix.framework.R;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Util;

public class LyricsDialog extends DialogFragment {

	private ProfileSummary profileSummary;

	/**
	 * A fragment built through this empty constructor, as the framework does when it recreates
	 * one, has no summary, so the title and text stay unset.
	 */
	public LyricsDialog() {
	}

	public LyricsDialog(ProfileSummary infos) {
		this.profileSummary = infos;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// requestFeature must run before content is added to the window, so it comes before the
		// inflate.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return inflater.inflate(R.layout.lyrics_dialog_fragment, container);
	}

	@Override
	public void onResume() {

		setWindowDimensions();
		setTitle();

		setLyrics();
		super.onResume();
	}

	private void setLyrics() {
		
		TextView lyrics = (TextView) getDialog().findViewById(R.id.lyricsLyricsDialog);
		if(profileSummary != null && profileSummary.getDescription() != null){
			// Converting the HTML and then calling toString drops all styling and keeps only the
			// text.
			lyrics.setText(Util.fromHtmlNoUnderline(profileSummary.getDescription()).toString());
		}
	}
	
	private void setTitle() {
		TextView title = (TextView) getDialog().findViewById(R.id.titleLyricsDialog);
		// Like setLyrics, this checks profileSummary for null.
		if(profileSummary != null){
			title.setText(profileSummary.getDisplayName());
		}
	}

	@SuppressWarnings("deprecation")
	private void setWindowDimensions() {
		Window window = getDialog().getWindow();
		
		Point size = new Point();
		window.getWindowManager().getDefaultDisplay().getSize(size);
		
		// The casts truncate; on a 1080 by 1920 screen this gives a centred window of 972 by 1536.
		window.setLayout((int) (size.x * 0.9), (int) (size.y * 0.8));
		window.setGravity(Gravity.CENTER);
	}
}
