package com.galtedor.billboardframes1.pip.dreamy;

import com.galtedor.billboardframes1.objects.TouchController;

/**
 * Deletes the double-tapped sticker: it leaves the view's images and the view is redrawn.
 */
class StickerDeleteListener implements PIPDreamyView.LongPressListener {
    final PIPDreamyView frameView;

    StickerDeleteListener(PIPDreamyView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void onLongPress(Object sticker, TouchController.TouchPoint touchPoint) {
        // Removed before invalidate, so the redraw it schedules no longer includes the sticker.
        frameView.getImages().remove(sticker);
        frameView.invalidate();
    }
}
