package com.galtedor.billboardframes1.pip.dreamy;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.galtedor.billboardframes1.objects.StickerObject;

/**
 * Only the bitmap-ready callback does anything; each loaded sticker is added on top and centered
 * in the view.
 */
class StickerLoadListener implements com.a.a.b.f.a {
    final MainScreenPIPDreamy screen;
    StickerLoadListener(MainScreenPIPDreamy mainScreenPIPDreamy){
        screen =mainScreenPIPDreamy;
    }
    @Override
    public void a(String s, View view) {

    }

    @Override
    public void a(String s, View view, com.a.a.b.a.b b) {

    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        StickerObject stickerObject = new StickerObject(bitmap, screen.getResources());
        screen.frameView.addObject(stickerObject);
        // Center of the view, for example 540,960 for a 1080x1920 view.
        int[] location = new int[]{screen.frameView.getWidth()/2, screen.frameView.getHeight()/2};
        screen.frameView.alignToCenter(screen,true,location);
        screen.frameView.invalidate();
        Toast.makeText(screen,"Double tap over sticker to delete!",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b(String s, View view) {

    }
}
