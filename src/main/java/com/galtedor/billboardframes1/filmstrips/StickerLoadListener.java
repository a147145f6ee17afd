/*
 * Turns each image the loader finishes into a sticker on the activity's view, centres it and shows
 * a hint toast. Start, failure and cancellation do nothing, so a failed URL adds no sticker.
 */
package com.galtedor.billboardframes1.filmstrips;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.galtedor.billboardframes1.objects.StickerObject;

class StickerLoadListener implements ImageLoadingListener {
    final MainScreenFilmStrips activity;

    StickerLoadListener(MainScreenFilmStrips activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String uri, View view) {

    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        StickerObject stickerObject = new StickerObject(loadedImage,
                activity.getResources());
        // addSticker appends a StickerObject at the end of the list, so positionSticker with
        // stickersOnly true moves exactly this new sticker to the view centre.
        activity.filmView.addSticker(stickerObject);

        int[] centerPoint = {activity.filmView.getWidth() / 2, activity.filmView.getHeight() / 2};
        activity.filmView.positionSticker(activity, true, centerPoint);
        activity.filmView.invalidate();
        Toast.makeText(activity, "Double tap over sticker to delete!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadingCancelled(String uri, View view) {

    }
}
