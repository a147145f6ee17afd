package com.galtedor.remotegallery;

import android.view.View;

/**
 * Passes the entry at a fixed position to the gallery's downloadItem.
 */
class ItemClickListener implements View.OnClickListener {
	
	final RemoteGallery.GalleryAdapter adapter;
	final int position;
	
	ItemClickListener(RemoteGallery.GalleryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// Reads the position when clicked, so it relies on the entries not having shifted since
		// the row was bound.
		ImageEntry entry = adapter.items.get(position);
		
		adapter.gallery.downloadItem(entry);
	}
}
