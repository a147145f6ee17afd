/*
 * Turns a touch in the square into saturation along x and brightness along y, and stores both in
 * the picker. It then moves the target cursor and repaints the preview; hue is left untouched.
 */
package com.galtedor.colorpicker;

import android.view.MotionEvent;
import android.view.View;

class SatBriTouchListener implements View.OnTouchListener {
    final ColorPickerDialog picker;

    SatBriTouchListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_UP) {

            float x = event.getX();
            float y = event.getY();

            // Clamping to the view's bounds keeps both values within 0 to 1 when a drag leaves the
            // square.
            if (x < 0.f)
                x = 0.f;
            if (x > picker.viewSatBri.getMeasuredWidth())
                x = picker.viewSatBri.getMeasuredWidth();
            if (y < 0.f)
                y = 0.f;
            if (y > picker.viewSatBri.getMeasuredHeight())
                y = picker.viewSatBri.getMeasuredHeight();

            // E.g. width 250 and x 50 give saturation 0.2; height 250 and y 50 give brightness
            // 0.8.
            picker.setSaturation(1.f / picker.viewSatBri.getMeasuredWidth() * x);
            picker.setBrightness(1.f - (1.f / picker.viewSatBri.getMeasuredHeight() * y));

            // update view
            picker.updateSatBriCursor();
            picker.newColor.setBackgroundColor(picker.getColor());

            return true;
        }
        return false;
    }
}
