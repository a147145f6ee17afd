/*
 * Sets the colour chosen in a ColorPickerDialog as the frame view's drawing colour; cancelling the
 * dialog changes nothing.
 */
package com.galtedor.billboardframes1.frames;

import com.galtedor.colorpicker.ColorPickerDialog;

class ColorPickListener implements ColorPickerDialog.ColorPickerListener {
    final MainScreenFrame frame;

    ColorPickListener(MainScreenFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onOk(ColorPickerDialog dialog, int color) {
        frame.frameView.setDrawingColor(color);
    }

    @Override
    public void onCancel(ColorPickerDialog dialog) {
    }
}
