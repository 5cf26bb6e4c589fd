/*
 * Opens a URI in an external viewer chosen from the MIME type guessed from its extension, falling
 * back to opening the URI as a website when external storage is unavailable or not writable, or
 * when starting the viewer throws. A null URI ends the task with no effect.
 */
package com.galrolix.framework.controller;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.utils.Util;

public class FileReaderTask extends BaseTask<Void> {
	private Uri uri;
	/**
	 * Set from the openGallery argument; the two-argument constructor passes false.
	 */
	private boolean forceOpenGallery;

	public FileReaderTask(Uri uri, boolean openGallery, BaseActivity activity) {
		super(activity);
		this.uri = uri;
		this.forceOpenGallery = openGallery;
		setLoadingVisible(true);
		setProgressVisible(false);
		setWorkOnGuest(true);
	}

	public FileReaderTask(Uri uri, BaseActivity activity) {
		this(uri, false, activity);
	}

	@Override
	public Void executeTask() throws Exception {
		if (uri == null) {
			return null;
		}

		if (Util.isExternalStorageAvailable() && Util.isExternalStorageWriteable()) {
			try {
				Intent intent2 = new Intent();
				intent2.setAction(android.content.Intent.ACTION_VIEW);

				// An unrecognised or missing extension makes getMimeTypeFromExtension return null,
				// so the intent then carries the URI with a null type.
				intent2.setDataAndType(uri,     
						MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
						);
				this.getContext().startActivity(intent2);  
			} catch (Exception e) {
				e.printStackTrace();
				Util.openWebsite(uri.toString(), false);
			}
		} else {
			Util.openWebsite(uri.toString(), false);
		}

		return null;
	}
}
