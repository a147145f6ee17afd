/*
 * Turns each successfully decoded picked photo into a sticker on the collage. The bitmap is
 * wrapped as a sticker and added to the collage view, the stickers are arranged around the view's
 * center, the view is redrawn, and a hint toast is shown. Failed and cancelled loads only write a
 * log line, and the start callback does nothing. Each image load gets its own instance, bound to
 * the activity it reports to.
 */
package com.galtedor.billboardframes1.freecollage;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.galtedor.billboardframes1.objects.StickerObject;

class PickedImageLoadListener implements ImageLoadingListener{
    final MainScreenFreeCollage collage;

    PickedImageLoadListener(MainScreenFreeCollage collage) {
        this.collage = collage;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Log.e("shape collage", "loading failed");
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The bitmap comes from ImageLoader and is handed to the sticker together with the
        // activity's resources.
        StickerObject sticker = new StickerObject(bitmap, collage.getResources());
        collage.collageView.addSticker(sticker);
        int[] centerPoint = {collage.collageView.getWidth() / 2, collage.collageView.getHeight() / 2};
        collage.collageView.arrangeStickers(collage, true, centerPoint);
        collage.collageView.invalidate();
        //Shows toast to user telling how to delete
        Toast.makeText(collage, "Double tap over sticker to delete!", Toast.LENGTH_SHORT).show();
        Log.e("shape collage", "loading success");
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        Log.e("shape collage", "loading canceld");
    }
}
