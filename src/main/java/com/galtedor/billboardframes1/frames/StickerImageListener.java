/*
 * Receives Universal Image Loader callbacks and, once a sticker image has loaded, wraps it in a
 * StickerObject, adds it to the frame view, places it about the view's centre, redraws and shows a
 * hint toast. Start, failure and cancel callbacks do nothing, so a failed load adds no sticker.
 */
package com.galtedor.billboardframes1.frames;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.galtedor.billboardframes1.objects.StickerObject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class StickerImageListener implements ImageLoadingListener {
    final MainScreenFrame frame;

    StickerImageListener(MainScreenFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        StickerObject stickerObject = new StickerObject(loadedImage, frame.getResources());
        frame.frameView.addSticker(stickerObject);
        // The centre is half the view's size: a 1080 by 1920 view gives {540, 960}.
        frame.frameView.alignStickers(frame, true, new int[]{frame.frameView.getWidth() / 2, frame.frameView.getHeight() / 2});
        frame.frameView.invalidate();
        Toast.makeText(frame, "Double tap over sticker to delete!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
