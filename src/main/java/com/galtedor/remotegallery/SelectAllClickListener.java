/*
 * Replaces every item in the gallery's adapter with the entry list stored as the clicked view's
 * tag, then refreshes the list.
 */
package com.galtedor.remotegallery;

import android.view.View;

import java.util.List;

class SelectAllClickListener implements View.OnClickListener {
	
	final RemoteGallery gallery;
	
	SelectAllClickListener(RemoteGallery gallery) {
		this.gallery = gallery;		
	}

	@Override
	public void onClick(View v) {
		gallery.adapter.clearItems();
		
		// The clicked view's tag must already hold a List of ImageEntry before this listener runs.
		List<ImageEntry> entries = (List<ImageEntry>) v.getTag();
		gallery.adapter.addItems(entries);
		
		gallery.adapter.notifyDataSetChanged();
	}

}
