package com.galtedor.billboardframes1.frames;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.galtedor.billboardframes1.model.StickerObject;

/**
 * Image-load callback that turns a loaded bitmap into a sticker on the frame view; the other
 * callbacks do nothing.
 */
class StickerImageListener implements com.a.a.b.f.a {
    final MainScreenFrame frame;

    StickerImageListener(MainScreenFrame frame) {
        this.frame = frame;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        StickerObject stickerObject = new StickerObject(loadedImage, frame.getResources());
        frame.frameView.addSticker(stickerObject);
        // Only the newest sticker is placed, centred on the view's current width and height
        // halves.
        frame.frameView.arrangeStickers(frame, true, new int[]{frame.frameView.getWidth() / 2, frame.frameView.getHeight() / 2});
        frame.frameView.invalidate();
        Toast.makeText(frame, "Double tap over sticker to delete!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
