/*
 * Bridges the color picker dialog to the dreamy editor: confirming a color makes it the drawing
 * tool's color, and cancelling keeps the current one.
 */
package com.galtedor.billboardframes1.pip.dreamy;

import com.galtedor.colorpicker.ColorPickerDialog;

class ColorPickListener implements ColorPickerDialog.ColorPickerListener {
    final MainScreenPIPDreamy screen;
    ColorPickListener(MainScreenPIPDreamy mainScreenPIPDreamy){
        screen =mainScreenPIPDreamy;
    }
    @Override
    public void onCancel(ColorPickerDialog colorPickerDialog) {

    }

    @Override
    public void onOk(ColorPickerDialog colorPickerDialog, int color) {
        screen.frameView.setDrawingColor(color);
    }
}
