package com.galtedor.billboardframes1.freecollage;

import com.galtedor.billboardframes1.objects.TouchController;

/**
 * Deletes the double-tapped sticker: it leaves the view's images and the view is redrawn.
 */
class StickerDeleteListener implements FreeCollageView.LongClickListener {
    final FreeCollageView collageView;

    StickerDeleteListener(FreeCollageView collageView) {
        this.collageView = collageView;
    }

    @Override
    public void onStickerLongPress(Object sticker, TouchController.TouchPoint touchPoint) {
        // Only the first match is removed, and nothing changes when the sticker is absent.
        // invalidate always follows.
        collageView.getImages().remove(sticker);
        collageView.invalidate();
    }
}
