/*
 * A long press removes a sticker from the selected list at the position captured when its row was
 * bound. Returning true consumes the event.
 */
package com.galtedor.remotegallery;

import android.view.View;

class StickerLongClickListener implements View.OnLongClickListener{
	
	final RemoteStickers.StickerAdapter adapter;
	final int position;
	
	StickerLongClickListener(RemoteStickers.StickerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.stickers.remove(position);		
		adapter.notifyDataSetChanged();
		
		return true;
	}
}
