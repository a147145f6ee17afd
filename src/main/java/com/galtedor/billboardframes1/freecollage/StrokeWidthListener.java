/*
 * Applies the seek bar's position directly to the collage view as its stroke width, whether the
 * change comes from a user drag or from code; touch start and stop are ignored.
 */
package com.galtedor.billboardframes1.freecollage;

import android.widget.SeekBar;

class StrokeWidthListener implements SeekBar.OnSeekBarChangeListener{
    final MainScreenFreeCollage collage;

    StrokeWidthListener(MainScreenFreeCollage collage) {
        this.collage = collage;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        collage.collageView.setStrokeWidth(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
