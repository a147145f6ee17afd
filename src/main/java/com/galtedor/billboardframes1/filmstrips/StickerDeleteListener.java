package com.galtedor.billboardframes1.filmstrips;

import com.galtedor.billboardframes1.objects.TouchController;

/**
 * Deletes the double-tapped sticker: it leaves the view's images and the view is redrawn.
 */
class StickerDeleteListener implements FilmStripsView.StickerLongClickListener {
    final FilmStripsView filmView;

    StickerDeleteListener(FilmStripsView filmView) {
        this.filmView = filmView;
    }

    @Override
    public void onLongClick(Object sticker, TouchController.TouchPoint touchPoint) {
        // remove(Object) drops the first equal entry and does nothing when the sticker is absent.
        // The view redraws either way.
        filmView.getImages().remove(sticker);
        filmView.invalidate();
    }
}
