package com.galtedor.billboardframes1.pip.text;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.galtedor.billboardframes1.model.StickerObject;

/**
 * Only the success callback acts; start, failure and cancel callbacks do nothing, so a failed
 * sticker is silently skipped.
 */
class StickerLoadListener implements com.a.a.b.f.a
{
	final MainScreenPIPText activity;

	StickerLoadListener(MainScreenPIPText module)
	{
		activity = module;
	}

	@Override
	public void a(String imageUri, View view)
	{

	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b failReason)
	{

	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage)
	{
		// Each loaded sticker is added on top and placed at the view centre.
		StickerObject sticker = new StickerObject(loadedImage,
				activity.getResources());

		activity.frameView.addItem(sticker);
		
		int[] TapPoint = new int[2];
		TapPoint[0] = activity.frameView.getWidth() / 2;
		TapPoint[1] = activity.frameView.getHeight() / 2;
		activity.frameView.alignFrame(activity, true, TapPoint);

		activity.frameView.invalidate();

        Toast.makeText(activity, "Double tap over sticker to delete!",
        		Toast.LENGTH_SHORT).show();
	}



	@Override
	public void b(String imageUri, View view)
	{

	}

}
