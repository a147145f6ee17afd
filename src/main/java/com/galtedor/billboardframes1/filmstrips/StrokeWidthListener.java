/*
 * Passes every seek bar value, whether it comes from the user or from setProgress, straight to the
 * view as the stroke width; the activity limits the range to 0 to 50.
 */
package com.galtedor.billboardframes1.filmstrips;

import android.widget.SeekBar;

class StrokeWidthListener implements SeekBar.OnSeekBarChangeListener {
    final MainScreenFilmStrips activity;

    StrokeWidthListener(MainScreenFilmStrips activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.filmView.setStrokeWidth(progress);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
