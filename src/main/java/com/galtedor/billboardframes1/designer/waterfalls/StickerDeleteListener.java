package com.galtedor.billboardframes1.designer.waterfalls;

import com.galtedor.billboardframes1.frames.FrameView;
import com.galtedor.billboardframes1.objects.TouchController;

/**
 * Deletes the double-tapped sticker: it leaves the view's images and the view is redrawn.
 */
class StickerDeleteListener implements FrameView.OnLongClickListener {
    final FrameView frameView;

    StickerDeleteListener(FrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void onLongClick(Object sticker, TouchController.TouchPoint touchPoint) {
        frameView.getImages().remove(sticker);
        frameView.invalidate();
    }
}
