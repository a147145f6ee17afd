/*
 * Receives each sticker the user taps in a fragment's grid.
 */
package com.galtedor.remotegallery;

public interface StickerSelectListener {

	public void addSticker(RemoteSticker sticker);
}
