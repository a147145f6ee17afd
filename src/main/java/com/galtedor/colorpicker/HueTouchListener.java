/*
 * Turns touches on the hue strip into a hue, stores it in the picker, and refreshes everything
 * that depends on hue: the square's hue, the hue cursor, the preview and the overlay.
 */
package com.galtedor.colorpicker;

import android.view.MotionEvent;
import android.view.View;

class HueTouchListener implements View.OnTouchListener {
    final ColorPickerDialog picker;

    HueTouchListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {

            float y = event.getY();
            if (y < 0.f) y = 0.f;
            if (y > picker.viewHue.getMeasuredHeight()) y = picker.viewHue.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
            // Hue is 360 at the top and falls to near 0 at the bottom; e.g. height 300 and y 75
            // give 270. The top value 360 is then wrapped to 0.
            float hue = 360.f - 360.f / picker.viewHue.getMeasuredHeight() * y;
            if (hue == 360.f) hue = 0.f;
            picker.setHue(hue);

            // update view
            picker.viewSatBri.setHue(picker.getHue());
            picker.updateHueCursor();
            picker.newColor.setBackgroundColor(picker.getColor());
            picker.updateOverlay();

            return true;
        }
        return false;
    }
}
