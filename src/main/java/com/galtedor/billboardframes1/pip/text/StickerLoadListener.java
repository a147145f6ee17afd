/*
 * Image loader callback for one sticker path: on success it wraps the bitmap as a StickerObject,
 * appends it on top of the view's items, places it at the view's centre through alignFrame with
 * isTop true, redraws and shows a short hint. Start, failure and cancellation do nothing, so a
 * path that fails to load is dropped without notice. Each path gets its own listener instance from
 * addStickers.
 */
package com.galtedor.billboardframes1.pip.text;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.galtedor.billboardframes1.objects.StickerObject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class StickerLoadListener implements ImageLoadingListener
{
	final MainScreenPIPText activity;

	StickerLoadListener(MainScreenPIPText screen)
	{
		activity = screen;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view)
	{

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		StickerObject sticker = new StickerObject(loadedImage,
				activity.getResources());

		activity.frameView.addItem(sticker);
		
		// Centre of the view; e.g. 720 by 1280 gives (360, 640), computed when the load completes
		// rather than when it was requested.
		int[] tapPoint = new int[2];
		tapPoint[0] = activity.frameView.getWidth() / 2;
		tapPoint[1] = activity.frameView.getHeight() / 2;
		activity.frameView.alignFrame(activity, true, tapPoint);

		activity.frameView.invalidate();

        Toast.makeText(activity, "Double tap over sticker to delete!",
        		Toast.LENGTH_SHORT).show();
	}



	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{

	}

}
