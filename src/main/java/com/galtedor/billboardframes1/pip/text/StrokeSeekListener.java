/*
 * Passes every seek bar progress value (0 to 50) to the view as stroke width, including
 * programmatic changes such as the initial setProgress(10).
 */
package com.galtedor.billboardframes1.pip.text;

import android.widget.SeekBar;

class StrokeSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final MainScreenPIPText activity;

	StrokeSeekListener(MainScreenPIPText screen)
	{
		activity = screen;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{

		activity.frameView.setStrokeWidth(progress);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{

	}

}
