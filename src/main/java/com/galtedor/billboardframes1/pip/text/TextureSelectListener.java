/*
 * Forwards the chosen texture's drawable resource id to the view, which tiles it across the
 * background and redraws.
 */
package com.galtedor.billboardframes1.pip.text;

import com.galtedor.billboardframes1.frames.TextureSelectionListener;

class TextureSelectListener implements TextureSelectionListener
{
	final MainScreenPIPText activity;

	TextureSelectListener(MainScreenPIPText screen)
	{
		activity = screen;
	}

	@Override
	public void onTextureSelected(int drawableId)
	{
		activity.frameView.setBackgroundTexture(drawableId);

	}
}
