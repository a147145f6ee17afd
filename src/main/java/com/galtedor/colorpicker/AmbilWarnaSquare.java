package com.galtedor.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Saturation/brightness square for one hue. Saturation grows from left to right and brightness
 * from the bottom (black) to the top.
 */
public class AmbilWarnaSquare extends View {
    final Paint paint = new Paint();
    /**
     * Saturation and value stay 1, so HSVToColor gives the pure hue at the square's right edge.
     */
    final float[] color = {1.f, 1.f, 1.f};

    public AmbilWarnaSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
        // White to the full hue across, then transparent to black downwards over it.
        paint.setShader(new LinearGradient(0.f, 0.f, width, 0.f, Color.WHITE, Color.HSVToColor(color), Shader.TileMode.CLAMP));
        canvas.drawRect(0.f, 0.f, width, height, paint);
        // Drawn over the first layer: the top row keeps its colours and the bottom row turns
        // black.
        paint.setShader(new LinearGradient(0.f, 0.f, 0.f, height, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(0.f, 0.f, width, height, paint);
    }

    void setHue(float hue) {
        // Hue in degrees, 0 to 360, as Color.HSVToColor reads it.
        color[0] = hue;
        invalidate();
    }
}
