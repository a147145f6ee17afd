/*
 * Receives ImageLoader results for one sticker. A finished load wraps the bitmap in a
 * StickerObject, appends it to the editor view, places it at the view's center and redraws, then
 * shows a hint toast. Started, failed and cancelled loads add nothing.
 */
package com.galtedor.billboardframes1.pip.dreamy;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.galtedor.billboardframes1.objects.StickerObject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class StickerLoadListener implements ImageLoadingListener {
    final MainScreenPIPDreamy screen;
    StickerLoadListener(MainScreenPIPDreamy mainScreenPIPDreamy){
        screen =mainScreenPIPDreamy;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        StickerObject stickerObject = new StickerObject(bitmap, screen.getResources());
        screen.frameView.addObject(stickerObject);
        int[] location = new int[]{screen.frameView.getWidth()/2, screen.frameView.getHeight()/2};
        // toOut true places the last image, which is the sticker appended just above.
        screen.frameView.alignToCenter(screen,true,location);
        screen.frameView.invalidate();
        Toast.makeText(screen,"Double tap over sticker to delete!",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
