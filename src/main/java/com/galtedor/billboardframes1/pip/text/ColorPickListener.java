/*
 * Receives the colour dialog's result for the drawing tool: on OK the picked colour goes to the
 * shared view's drawing tool, and on cancel the colour is left as it was.
 */
package com.galtedor.billboardframes1.pip.text;

import com.galtedor.colorpicker.ColorPickerDialog;

class ColorPickListener implements ColorPickerDialog.ColorPickerListener
{

	final MainScreenPIPText activity;

	ColorPickListener(MainScreenPIPText screen)
	{
		activity = screen;
	}
	
	@Override
	public void onOk(ColorPickerDialog dialog, int color)
	{
		activity.frameView.setDrawingColor(color);

	}

	

	@Override
	public void onCancel(ColorPickerDialog dialog)
	{

	}

}
