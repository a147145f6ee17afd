/*
 * Handles one remote sticker download started by MainScreenShape.loadRemoteStickers. A loaded
 * bitmap is wrapped as a sticker, appended to the canvas, moved to the canvas centre and redrawn,
 * and then a hint toast is shown. Failure and cancellation only write a log line.
 */
package com.galtedor.billboardframes1.shapes;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galtedor.billboardframes1.objects.StickerObject;

class RemoteStickerLoadListener implements ImageLoadingListener {
    final MainScreenShape shape;

    RemoteStickerLoadListener(MainScreenShape shape) {
        this.shape = shape;
    }

    // loading started
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    // loading failed
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Log.e("shape collage", "loading failed");
    }

    // loading completed
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The sticker is added before arranging, because arrangeImages with true moves whatever
        // element is last in the list.
        StickerObject sticker = new StickerObject(loadedImage, shape.getResources());
        shape.shapeView.addImage(sticker);
        // These are integer halves of the view size, so a 721-pixel-wide view gives an x of 360.
        int[] center = new int[]{shape.shapeView.getWidth() / 2, shape.shapeView.getHeight() / 2};
        shape.shapeView.arrangeImages(shape, true, center);
        shape.shapeView.invalidate();
        Toast.makeText(shape, "Double tap over sticker to delete!", Toast.LENGTH_SHORT).show();
        Log.e("shape collage", "loading success");
    }

    // loading cancelled
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        Log.e("shape collage", "loading canceld");
    }
}
