/*
 * Passes each SeekBar progress value straight through as the frame view's stroke width, for drags
 * and programmatic changes alike since fromUser is ignored; touch start and stop do nothing.
 */
package com.galtedor.billboardframes1.frames;

import android.widget.SeekBar;

class StrokeWidthListener implements SeekBar.OnSeekBarChangeListener {
    final MainScreenFrame frame;

    StrokeWidthListener(MainScreenFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        frame.frameView.setStrokeWidth(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
