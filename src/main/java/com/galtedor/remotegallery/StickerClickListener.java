/*
 * Passes the sticker at a fixed grid position to the listener of the fragment that owns the grid.
 */
package com.galtedor.remotegallery;

import android.view.View;

class StickerClickListener implements View.OnClickListener {

	final StickerFragment.StickerGridAdapter adapter ;
	final int position;

	StickerClickListener(StickerFragment.StickerGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The listener is set in updateStickers, so that method must run before any grid item is
		// tapped.
		adapter.fragment.listener.addSticker(adapter.stickers.get(position));
	}
}
