/*
 * Turns touches on the checkered alpha strip into an alpha value, 255 at the top down to 0 at the
 * bottom, stores it in the shared picker, then moves the alpha cursor and repaints the new color
 * preview.
 */
package com.galtedor.colorpicker;

import android.view.MotionEvent;
import android.view.View;

class AlphaTouchListener implements View.OnTouchListener {
    final ColorPickerDialog picker;

    AlphaTouchListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_UP) {

            float y = event.getY();

            // Clamping keeps the computed alpha within 0 to 255 when a drag leaves the strip.
            if (y < 0.f)
                y = 0.f;
            if (y > picker.alphaCheckered.getMeasuredHeight())
                y = picker.alphaCheckered.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.

            // E.g. height 200 and y 100 give round(127.5) = 128.
            int alpha = Math.round(255.f - (y * (255.f / picker.alphaCheckered.getMeasuredHeight())));
            picker.setAlpha(alpha);

            // update view
            picker.updateAlphaCursor();
            picker.newColor.setBackgroundColor((picker.alpha << 24) | picker.getColor() & 0x00FFFFFF);

            return true;
        }
        return false;
    }
}
