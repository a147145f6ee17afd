package com.galtedor.billboardframes1.shapes;

import com.galtedor.colorpicker.ColorPickerDialog;

/**
 * Sets the drawing colour when the dialog reports OK; cancelling the dialog does
 * nothing.
 */
class DrawingColorListener implements ColorPickerDialog.ColorPickerListener {
    final MainScreenShape shape;

    DrawingColorListener(MainScreenShape shape) {
        this.shape = shape;
    }

    @Override
    public void onOk(ColorPickerDialog dialog, int color) {
        shape.shapeView.setDrawingColor(color);
    }

    @Override
    public void onCancel(ColorPickerDialog dialog) {

    }
}
