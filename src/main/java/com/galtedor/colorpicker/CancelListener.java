/*
 * Forwards the dialog's cancel event to the picker's ColorPickerListener as onCancel, and does
 * nothing when no listener was passed.
 */
package com.galtedor.colorpicker;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final ColorPickerDialog picker;

    CancelListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    public void onCancel(DialogInterface dialog) {
        if (picker.listener != null) {
            picker.listener.onCancel(picker);
        }
    }
}
