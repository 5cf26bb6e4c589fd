/*
 * Shows album items either in a recycler list or, when there is exactly one, as a single large
 * picture in a separate ImageView. Each bound row starts an AsyncTask that runs processImage off
 * the main thread and sets the bitmap when it finishes. Tapping a loaded picture opens it in an
 * external viewer through ACTION_VIEW: remote items by URL, local ones through the app's
 * FileProvider. Deleting a row removes it from the list held by the adapter and returned by
 * getAlbumItemList, then calls updateView to switch between the two layouts and refresh.
 */
package com.galrolix.framework.album;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.galrolix.framework.R;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.media.AsyncTask;
import com.galrolix.framework.utils.Util;

import java.io.File;
import java.util.List;

public class AlbumItemAdapter extends
		RecyclerView.Adapter<AlbumItemAdapter.MyViewHolder> {

	/**
	 * Must be non-null when passed in, because the constructor calls updateView, which calls
	 * size() without a null check.
	 */
	private List<AlbumItem> albumItemList;
	private ImageView imageView;
	private RecyclerView recyclerView;
	/**
	 * When true, rows hide their delete button.
	 */
	private boolean onEdition;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public ImagePictoView ivDeleteImage;
		public ImageView imageView;
		public ProgressBar loading;

		public AlbumItem albumItem;
		public AsyncTask<AlbumItem, Void, AlbumItem> loadBitmapTask;

		public MyViewHolder(View view) {
			super(view);

			ivDeleteImage = (ImagePictoView) view
					.findViewById(R.id.ivDeleteImage);
			if (onEdition) {
				ivDeleteImage.setVisibility(View.GONE);
			}

			loading = (ProgressBar) view.findViewById(R.id.sLoad);

			ivDeleteImage.setChar(PictoCollection.CANCEL);

			ivDeleteImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (albumItem == null || albumItemList == null) {
						return;
					}

					// Removes the first element equal to this item; AlbumItem does not override
					// equals, so that element is this same instance.
					albumItemList.remove(albumItem);
					updateView();
				}
			});

			imageView = (ImageView) view.findViewById(R.id.iv_album_item);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// albumItem is set only after the row's load finishes, so taps on a row that
					// is still loading do nothing.
					if (albumItem == null) {
						return;
					}

				    Intent intent = new Intent();
				    intent.setAction(android.content.Intent.ACTION_VIEW);
				    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				    Uri uri = null;
				    if (albumItem.getUrl() != null) {
						uri = Uri.parse(albumItem.getUrl());
					} else {
						// Local images are opened through the app's file provider, as a file URI
						// may not leave the app.
						uri = FileProvider.getUriForFile(Util.getCurrentBaseActivity(), Util.getCurrentBaseActivity().getPackageName() + ".provider", new File(albumItem.getImage().getPath()));
					}
				    intent.setDataAndType(uri, "image/*");

				    Util.getCurrentBaseActivity().startActivity(intent);
				}
			});
		}
	}

	public AlbumItemAdapter(ImageView imageView, RecyclerView recyclerView,
			List<AlbumItem> albumItemList, boolean onEdition) {
		this.recyclerView = recyclerView;
		this.albumItemList = albumItemList;
		this.imageView = imageView;
		this.onEdition = onEdition;
		updateView();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.album_item, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {

		// Clearing the item first makes both click handlers ignore this holder until the new load
		// finishes; otherwise a recycled holder would act on its old item.
		holder.albumItem = null;
		holder.loading.setVisibility(View.VISIBLE);
		holder.imageView.setImageBitmap(null);

		holder.loadBitmapTask = new AsyncTask<AlbumItem, Void, AlbumItem>() {

			@Override
			protected AlbumItem doInBackground(AlbumItem... albumItems) {
				AlbumItem albumItem = albumItems[0];
				albumItem.processImage();
				return albumItem;
			}

			@Override
			protected void onPostExecute(AlbumItem albumItem) {
				super.onPostExecute(albumItem);

				// Only apply the result if the holder was not rebound meanwhile
				if (holder.loadBitmapTask == this) {
					holder.loading.setVisibility(View.GONE);
					holder.imageView.setImageBitmap(albumItem.getPhoto());
					holder.albumItem = albumItem;
				}
			}
		};
		// Each bind starts a new task. An earlier task for this holder keeps running, but the
		// identity check above discards its result.
		holder.loadBitmapTask.execute(albumItemList.get(position));
	}

	@Override
	public int getItemCount() {
		if (albumItemList == null) {
			return 0;
		}
		return albumItemList.size();
	}

	/**
	 * Switches to the single picture when exactly one item remains and that view is hidden.
	 * Switches back to the recycler when there is more than one item while the picture is shown.
	 * Other cases, including an empty list, keep the current visibility. Deleting one of two items
	 * gives size 1 with the picture hidden, so the recycler hides and item 0 loads into the
	 * ImageView. It always ends with notifyDataSetChanged so the rows match the list.
	 */
	public void updateView() {
		if (albumItemList.size() == 1 && imageView.getVisibility() == View.GONE) {

			recyclerView.setVisibility(View.GONE);

			// Loads item 0 off the main thread through the same processImage path the rows use.
			final AsyncTask<AlbumItem, Void, AlbumItem> loadBitmapTask = new AsyncTask<AlbumItem, Void, AlbumItem>() {

				@Override
				protected AlbumItem doInBackground(AlbumItem... albumItems) {
					AlbumItem albumItem = albumItems[0];
					albumItem.processImage();
					return albumItem;
				}

				@Override
				protected void onPostExecute(AlbumItem albumItem) {
					imageView.setImageBitmap(albumItem.getPhoto());
				}
			};

			loadBitmapTask.execute(albumItemList.get(0));

			imageView.setVisibility(View.VISIBLE);

			// The listener reads item 0 at tap time, so it uses whatever the list holds then.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					AlbumItem item = albumItemList.get(0);
					Uri uri = item.getUrl() != null ? Uri.parse(item.getUrl())
							: FileProvider.getUriForFile(Util.getCurrentBaseActivity(), Util.getCurrentBaseActivity().getPackageName() + ".provider", new File(item.getImage().getPath()));
					intent.setDataAndType(uri, "image/*");
					Util.getCurrentBaseActivity().startActivity(intent);

				}
			});

		} else if (albumItemList.size() > 1
				&& imageView.getVisibility() == View.VISIBLE) {
			imageView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		}

		notifyDataSetChanged();

	}

	public List<AlbumItem> getAlbumItemList() {
		return albumItemList;
	}
}
