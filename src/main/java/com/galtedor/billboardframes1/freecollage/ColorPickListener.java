/*
 * Passes the color chosen in the color picker dialog to the collage view as its drawing color on
 * OK; cancelling leaves the current color unchanged.
 */
package com.galtedor.billboardframes1.freecollage;

import com.galtedor.colorpicker.ColorPickerDialog;

class ColorPickListener implements ColorPickerDialog.ColorPickerListener {

    final MainScreenFreeCollage collage;

    ColorPickListener(MainScreenFreeCollage collage) {
        this.collage = collage;
    }

    @Override
    public void onOk(ColorPickerDialog dialog, int color) {
        collage.collageView.setDrawingColor(color);
    }

    @Override
    public void onCancel(ColorPickerDialog dialog) {

    }
}
