package com.galtedor.billboardframes1.filmstrips;

import com.galtedor.colorpicker.ColorPickerDialog;

/**
 * Changes the stroke color when the picker reports OK. Cancelling leaves the color
 * unchanged.
 */
class ColorSelectListener implements ColorPickerDialog.ColorPickerListener {

    final MainScreenFilmStrips activity;

    ColorSelectListener(MainScreenFilmStrips activity) {
        this.activity = activity;

    }

    @Override
    public void onCancel(ColorPickerDialog dialog) {

    }

    @Override
    public void onOk(ColorPickerDialog dialog, int color) {
        activity.filmView.setDrawingColor(color);
    }
}
