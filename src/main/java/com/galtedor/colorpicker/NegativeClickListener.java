/*
 * Reports the Cancel button as onCancel to the picker's listener, the same call CancelListener
 * makes, so the two look alike to callers.
 */
package com.galtedor.colorpicker;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final ColorPickerDialog picker;

    NegativeClickListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (picker.listener != null) {
            picker.listener.onCancel(picker);
        }
    }
}
