/*
 * Shows a color picker in an AlertDialog and keeps its state as an HSV array plus a separate alpha
 * value. Touch listeners on the hue strip, the saturation/brightness square and, when hasAlpha is
 * set, the alpha strip write into that state through the setters. They then call the update
 * methods, which turn the state back into cursor positions and preview colors. Cursors can only be
 * placed once views have measured sizes, so LayoutListener does the first placement after layout.
 * OK and Cancel reach the ColorPickerListener through the click and cancel listeners.
 */
package com.galtedor.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ColorPickerDialog {

    public interface ColorPickerListener {
        void onOk(ColorPickerDialog dialog, int color);

        void onCancel(ColorPickerDialog dialog);
    }

    final AlertDialog dialog;
    final ColorPickerListener listener;
    final View viewHue;
    final AmbilWarnaSquare viewSatBri;
    final ImageView alphaCursor;
    final ImageView alphaCheckered;
    final ViewGroup viewContainer;
    final View viewOverlay;
    final ImageView cursor;
    final View oldColor;
    final View newColor;
    final ImageView target;
    /**
     * Hue in degrees from 0 up to but not including 360, then saturation and brightness from 0 to
     * 1, as Color.colorToHSV fills them.
     */
    final float[] hsv = new float[3];
    /**
     * Ranges from 0 to 255 and is kept apart from hsv because Color.HSVToColor yields an opaque
     * color.
     */
    int alpha;
    final boolean hasAlpha;

    public ColorPickerDialog(Context context, int color, ColorPickerListener listener) {
        this(context, color, false, listener);
    }

    public ColorPickerDialog(Context context, int color, boolean hasAlpha, ColorPickerListener listener) {
        this.hasAlpha = hasAlpha;
        this.listener = listener;

        // Without an alpha control the color is made opaque, so alpha starts at 255 and no strip
        // is attached to change it.
        if (!hasAlpha) {
            color |= 0xFF000000;
        }

        Color.colorToHSV(color, hsv);
        this.alpha = Color.alpha(color);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ambilwarna_dialog, null);

        viewHue = view.findViewById(R.id.ambilwarna_viewHue);
        viewSatBri = (AmbilWarnaSquare) view.findViewById(R.id.ambilwarna_viewSatBri);
        cursor = (ImageView) view.findViewById(R.id.ambilwarna_cursor);
        oldColor = view.findViewById(R.id.ambilwarna_oldColor);
        newColor = view.findViewById(R.id.ambilwarna_newColor);
        target = (ImageView) view.findViewById(R.id.ambilwarna_target);
        viewContainer = (ViewGroup) view.findViewById(R.id.ambilwarna_viewContainer);
        viewOverlay = view.findViewById(R.id.ambilwarna_overlay);
        alphaCursor = (ImageView) view.findViewById(R.id.ambilwarna_alphaCursor);
        alphaCheckered = (ImageView) view.findViewById(R.id.ambilwarna_alphaCheckered);

        viewOverlay.setVisibility(hasAlpha ? View.VISIBLE : View.GONE);
        alphaCursor.setVisibility(hasAlpha ? View.VISIBLE : View.GONE);
        alphaCheckered.setVisibility(hasAlpha ? View.VISIBLE : View.GONE);

        viewSatBri.setHue(getHue());
        // oldColor is set only here, while the touch listeners repaint only newColor.
        oldColor.setBackgroundColor(color);
        newColor.setBackgroundColor(color);

        viewHue.setOnTouchListener(new HueTouchListener(this));

        if (hasAlpha) {
            alphaCheckered.setOnTouchListener(new AlphaTouchListener(this));
        }

        viewSatBri.setOnTouchListener(new SatBriTouchListener(this));

        dialog = new AlertDialog.Builder(context)
                .setPositiveButton(android.R.string.ok, new PositiveClickListener(this))
                .setNegativeButton(android.R.string.cancel, new NegativeClickListener(this))
                .setOnCancelListener(new CancelListener(this))
                .create();
        dialog.setView(view, 0, 0, 0, 0);

        // Measured sizes are zero before the first layout, so cursor placement waits for
        // LayoutListener.
        ViewTreeObserver treeObserver = view.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(
                new LayoutListener(this, view));
    }

    protected void updateHueCursor() {
        // Hue runs from the bottom up; e.g. height 360 and hue 90 give y 270. Hue 0 would land at
        // the bottom, so it moves to the top, matching HueTouchListener's mapping of y 0 to hue 0.
        float y = viewHue.getMeasuredHeight() - (getHue() * viewHue.getMeasuredHeight() / 360.f);
        if (y == viewHue.getMeasuredHeight()) {
            y = 0.f;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
        // Margins count from inside the container's padding, so that padding is subtracted, and
        // half the cursor width is taken off to center the cursor on the strip's left edge.
        layoutParams.leftMargin = (int) (viewHue.getLeft() - Math.floor(cursor.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());
        layoutParams.topMargin = (int) (viewHue.getTop() + y - Math.floor(cursor.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());
        cursor.setLayoutParams(layoutParams);
    }

    protected void updateAlphaCursor() {
        int measuredHeight = alphaCheckered.getMeasuredHeight();
        // Alpha 255 puts the cursor at the top and 0 at the bottom, the same direction in which
        // AlphaTouchListener reads touches.
        float y = measuredHeight - (getAlpha() * measuredHeight / 255.f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alphaCursor.getLayoutParams();
        layoutParams.leftMargin = (int) (alphaCheckered.getLeft() - Math.floor(alphaCursor.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());
        layoutParams.topMargin = (int) (alphaCheckered.getTop() + y - Math.floor(alphaCursor.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());
        alphaCursor.setLayoutParams(layoutParams);
    }

    protected void updateSatBriCursor() {
        // Saturation grows to the right and brightness grows upward; e.g. a 200 by 200 square with
        // saturation 0.5 and brightness 0.25 gives x 100 and y 150.
        float x = getSaturation() * viewSatBri.getMeasuredWidth();
        float y = (1.f - getBrightness()) * viewSatBri.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
        layoutParams.leftMargin = (int) (viewSatBri.getLeft() + x - Math.floor(target.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());
        layoutParams.topMargin = (int) (viewSatBri.getTop() + y - Math.floor(target.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());
        target.setLayoutParams(layoutParams);
    }

    final int getColor() {
        // The RGB bits of the HSV color are combined with the stored alpha; e.g. alpha 128 yields
        // a color whose top byte is 0x80.
        return (alpha << 24) | (Color.HSVToColor(hsv) & 0x00FFFFFF);
    }

    final float getHue() {
        return this.hsv[0];
    }

    /**
     * Returned as float so updateAlphaCursor divides in floating point.
     */
    private float getAlpha() {
        return this.alpha;
    }

    private float getSaturation() {
        return this.hsv[1];
    }

    private float getBrightness() {
        return this.hsv[2];
    }

    void setHue(float hue) {
        this.hsv[0] = hue;
    }

    void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    final void setSaturation(float sat) {
        this.hsv[1] = sat;
    }

    final void setBrightness(float bri) {
        this.hsv[2] = bri;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Paints viewOverlay with the current opaque color at the top fading to transparent at the
     * bottom, the direction in which alpha falls along the strip.
     */
    final void updateOverlay() {
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        int onTop = Color.HSVToColor(hsv);
        int[] colors = new int[]{onTop, Color.TRANSPARENT};
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
        viewOverlay.setBackgroundDrawable(gradientDrawable);
    }
}
