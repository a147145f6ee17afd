/*
 * Places every cursor, and with alpha the overlay, from the starting color once the dialog is
 * first laid out. It then unregisters itself, so it runs only for that first layout.
 */
package com.galtedor.colorpicker;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ColorPickerDialog picker;
    final View view;

    LayoutListener(ColorPickerDialog picker, View view) {
        this.picker = picker;
        this.view = view;
    }

    public void onGlobalLayout() {
        picker.updateHueCursor();
        if (picker.hasAlpha) picker.updateAlphaCursor();
        picker.updateSatBriCursor();
        if (picker.hasAlpha) picker.updateOverlay();
        ViewTreeObserver observer = view.getViewTreeObserver();

        observer.removeGlobalOnLayoutListener(this);
    }
}
