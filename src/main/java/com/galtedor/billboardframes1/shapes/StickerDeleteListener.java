package com.galtedor.billboardframes1.shapes;

import com.galtedor.billboardframes1.objects.TouchController;

/**
 * Deletes the double-tapped sticker: it leaves the view's images and the view is redrawn.
 */
class StickerDeleteListener implements ShapeView.LongClickListener {
    final ShapeView shapeView;

    StickerDeleteListener(ShapeView shapeView) {
        this.shapeView = shapeView;
    }

    @Override
    public void onLongClick(Object sticker, TouchController.TouchPoint touchPoint) {
        // The sticker leaves the list first; invalidate only schedules the redraw that then omits
        // it.
        shapeView.getImages().remove(sticker);
        shapeView.invalidate();
    }
}
