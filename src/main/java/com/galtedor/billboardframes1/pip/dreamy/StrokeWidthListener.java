/*
 * Forwards every slider change, whether made by the user or set in code, straight to the view as
 * the stroke width, so progress 0 to 50 maps one to one.
 */
package com.galtedor.billboardframes1.pip.dreamy;

import android.widget.SeekBar;

class StrokeWidthListener implements SeekBar.OnSeekBarChangeListener {
    final MainScreenPIPDreamy screen;
    StrokeWidthListener(MainScreenPIPDreamy mainScreenPIPDreamy){
        screen =mainScreenPIPDreamy;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        screen.frameView.setStrokeWidth(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
