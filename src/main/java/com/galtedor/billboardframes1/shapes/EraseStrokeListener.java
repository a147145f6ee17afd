/*
 * Forwards the seek bar position straight to the canvas as the drawing stroke width, so progress
 * 10 becomes width 10; touch start and stop are ignored.
 */
package com.galtedor.billboardframes1.shapes;

import android.widget.SeekBar;

class EraseStrokeListener implements SeekBar.OnSeekBarChangeListener {
    final MainScreenShape shape;

    EraseStrokeListener(MainScreenShape shape) {
        this.shape = shape;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        shape.shapeView.setStrokeWidth(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
