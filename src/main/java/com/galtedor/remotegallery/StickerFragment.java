/*
 * Shows one group of stickers in a grid and reports taps to a StickerSelectListener.
 * updateStickers copies a group into the fragment's own list. The grid adapter holds that list by
 * reference, so clearing and refilling it changes what the grid shows. updateStickers may run
 * before the view exists, because the pager adapter calls it while building fragments. In that
 * case it creates the adapter itself, and onCreateView reuses it.
 */
package com.galtedor.remotegallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtedor.billboardframes1.R;

import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends Fragment{

	private GridView gridView;

	private StickerGridAdapter adapter;

	private List<RemoteSticker> stickers = new ArrayList<RemoteSticker>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getView inflates rows with this inflater, so it has to be set before the grid gets its
		// adapter.
		this.inflater = inflater;

		View v = inflater.inflate(R.layout.remote_sticker_fragment, container, false);

		gridView = (GridView) v.findViewById(R.id.gridview_remote_gallery);

		imageLoader = ImageLoader.getInstance();

		// An adapter already made by updateStickers is kept, so its list and contents carry over.
		if (adapter == null)
			adapter = new StickerGridAdapter(stickers);
		gridView.setAdapter(adapter);

		return v;
	}

	public void updateStickers(List<RemoteSticker> stickers, StickerSelectListener listener) {
		// The list is refilled in place rather than replaced, because the adapter keeps a
		// reference to this same list.
		this.stickers.clear();
		this.stickers.addAll(stickers);

		this.listener = listener;

		// Called before onCreateView, this builds the adapter early, and notifyDataSetChanged then
		// has no grid to refresh yet.
		if (adapter == null)
			adapter = new StickerGridAdapter(this.stickers);

		adapter.notifyDataSetChanged();
	}

	StickerSelectListener listener;

	public class StickerGridAdapter extends BaseAdapter {

		final StickerFragment fragment = StickerFragment.this;

		List<RemoteSticker> stickers;

		public StickerGridAdapter(List<RemoteSticker> stickers) {
			this.stickers = stickers;
		}

		@Override
		public int getCount() {
			return stickers.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null)
				v = inflater.inflate(R.layout.remote_sticker_item, null);

			ImageView imgView = (ImageView) v.findViewById(R.id.imageview_remote_gallery_item);
			// Loads through the shared loader, which is set only in onCreateView
			// before any row is drawn.
			imageLoader.displayImage(stickers.get(position).getUrl(), imgView);

			imgView.setOnClickListener(new StickerClickListener(this, position));

			// Writes each sticker's URL to the log at error level every time its row is bound.
			Log.e("url " + position, stickers.get(position).getUrl());
			return v;
		}
	}

	LayoutInflater inflater;
	ImageLoader imageLoader;
}
