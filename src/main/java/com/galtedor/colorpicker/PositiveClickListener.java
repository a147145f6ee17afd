/*
 * Reports the OK button by passing the picker's current color, alpha included, from getColor to
 * the listener's onOk; with no listener nothing happens.
 */
package com.galtedor.colorpicker;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final ColorPickerDialog picker;

    PositiveClickListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (picker.listener != null) {
            picker.listener.onOk(picker, picker.getColor());
        }
    }
}
