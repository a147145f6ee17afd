package com.galtedor.billboardframes1.frames;

import com.galtedor.billboardframes1.objects.TouchController;

/**
 * Deletes the double-tapped sticker: it leaves the view's images and the view is redrawn.
 */
public class StickerDeleteListener implements FrameView.OnLongClickListener {
    final FrameView frameView;

    public StickerDeleteListener(FrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void onLongClick(Object sticker, TouchController.TouchPoint touchPoint) {
        // A sticker that is not in the list leaves it unchanged. The view is still redrawn.
        frameView.getImages().remove(sticker);
        frameView.invalidate();
    }
}
