/*
 * ColorPickerDialog is opened on a plain activity, and its views are driven with real touch
 * events. The hue strip and the saturation/brightness square pick a colour, which the listener
 * receives as opaque on OK. The negative button, cancel and back each report cancel. The listener
 * appends every report to one list, so the tests check both the number of reports and their order.
 */
package com.galtedor.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPickerDialogTest {
    /**
     * An OK report is stored as an Integer colour and a cancel as the string "cancel", in the
     * order they arrive.
     */
    final List<Object> reports = new ArrayList<Object>();

    final ColorPickerDialog.ColorPickerListener recorder = new ColorPickerDialog.ColorPickerListener() {
        public void onOk(ColorPickerDialog dialog, int color) {
            reports.add(color);
        }

        public void onCancel(ColorPickerDialog dialog) {
            reports.add("cancel");
        }
    };

    /** Opens the picker on a colour as an editor does, laid out at the screen's size. */
    AlertDialog open(int color) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ColorPickerDialog(activity, color, recorder).show();
        // Idling the main looper lets the dialog lay out, so its views have real sizes before they
        // are touched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down and the up land at the same point and time, which the views take as a single
        // touch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The alpha must match exactly. Each colour channel may be off by 1, to allow for rounding in
     * the HSV conversion.
     */
    static void assertColor(int expected, int actual) {
        assertEquals(Color.alpha(expected), Color.alpha(actual));
        assertEquals(Color.red(expected), Color.red(actual), 1);
        assertEquals(Color.green(expected), Color.green(actual), 1);
        assertEquals(Color.blue(expected), Color.blue(actual), 1);
    }

    @Test
    public void touchesOnHueAndSquareGiveTheOpaqueColourOnOk() {
        // The dialog starts from a colour with alpha 0x40, but the reported colour is compared
        // with an opaque one.
        AlertDialog dialog = open(0x400000FF);
        View hue = dialog.findViewById(R.id.ambilwarna_viewHue);
        View square = dialog.findViewById(R.id.ambilwarna_viewSatBri);
        assertTrue(hue.getHeight() > 0 && square.getWidth() > 0);

        // A quarter down the strip is hue 270; the square's middle a quarter down is
        // saturation 0.5, brightness 0.75.
        touch(hue, 5, hue.getHeight() / 4.f);
        touch(square, square.getWidth() / 2.f, square.getHeight() / 4.f);

        // The square now shows the touched hue: full at the top right, black at the bottom.
        Bitmap shown = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
        square.draw(new Canvas(shown));
        assertColor(Color.HSVToColor(new float[]{270.f, 1.f, 1.f}), shown.getPixel(square.getWidth() - 1, 0));
        assertColor(Color.BLACK, shown.getPixel(0, square.getHeight() - 1));

        // The click's result is delivered through the main looper, so the test idles it before
        // reading the reports.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reports.size());
        assertColor(Color.HSVToColor(new float[]{270.f, .5f, .75f}), (Integer) reports.get(0));
    }

    @Test
    public void cancelButtonDialogCancelAndBackReportCancel() {
        // Each dismissal uses a new dialog on a new activity and must add exactly one "cancel".
        open(Color.RED).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        open(Color.RED).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        open(Color.RED).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, reports.size());
        for (Object report : reports) {
            assertEquals("cancel", report);
        }
    }
}
