/*
 * Robolectric tests drive a FreeCollageView directly, with no activity, after giving it a fixed
 * 320x470 layout, and feed it hand-built multi-pointer MotionEvents. The tests check three things:
 * a sticker follows one finger and scales and turns with two, two quick taps on a sticker remove
 * it, and drawing strokes with undo and redo changes the pixels the view renders. JUnit makes a
 * new instance for each test, so each test starts with its own view. layOut runs first in each
 * test.
 */
package com.galtedor.billboardframes1.freecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.galtedor.billboardframes1.objects.StickerObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCollageViewTest {
    static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE, UP = MotionEvent.ACTION_UP;
    /**
     * Pointer index 1 is packed into the action's index bits, so the view sees the second finger,
     * not the first, going down or up.
     */
    static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    Context context = RuntimeEnvironment.getApplication();
    FreeCollageView view = new FreeCollageView(context);

    @Before
    public void layOut() {
        // Exact measure specs followed by layout give the view a real 320x470 size without a
        // window, and pixel() renders into a bitmap of that same size.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 470);
        // The view gets the same long-click listener as on a screen, so the tap tests run with it
        // in place.
        view.setOnLongClickListener(new StickerDeleteListener(view));
    }

    /** Adds a 100x100 sticker as the screen does; its box starts at the given corner. */
    StickerObject addSticker(int left, int top) {
        StickerObject sticker = new StickerObject(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888),
                context.getResources());
        view.addSticker(sticker);
        // Placing the 100x100 box's corner at (100, 100) puts its centre at (150, 150), which is
        // where the drag test puts its first finger.
        view.arrangeStickers(context, true, new int[] {left, top});
        return sticker;
    }

    /** Sends a touch with one point (x, y) per finger through the view. */
    void touch(long time, int action, float... xy) {
        // The coordinates come in pairs, so n fingers need 2n floats, and the fingers get ids 0 to
        // n-1 in the order given.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event time comes from the caller so the view's tap timing can be driven exactly, and
        // onTouchEvent is called directly, skipping dispatch.
        view.onTouchEvent(MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    void tap(long time, float x, float y) {
        touch(time, DOWN, x, y);
        touch(time + 50, UP, x, y);
    }

    @Test
    public void oneFingerDragsTwoFingersScaleAndRotate() {
        StickerObject sticker = addSticker(100, 100);
        touch(0, DOWN, 150, 150);
        // The finger moves by (30, 20), so the centre goes from (150, 150) to (180, 170).
        touch(10, MOVE, 180, 170);
        assertEquals(180, sticker.getCenterX(), 0.01);
        assertEquals(170, sticker.getCenterY(), 0.01);

        // a second finger 100 to the right; then the two 200 apart, upright, around the same middle
        touch(30, SECOND_DOWN, 180, 170, 280, 170);
        // The fingers start 100 apart on a flat line with their middle at (230, 170) and end 200
        // apart on an upright line with the same middle. That gives a scale of 200/100 = 2, a turn
        // of π/2, and no movement of the centre.
        touch(40, MOVE, 230, 70, 230, 270);
        assertEquals(2, sticker.getScaleX(), 0.01);
        assertEquals(Math.PI / 2, sticker.getAngle(), 0.01);
        assertEquals(180, sticker.getCenterX(), 0.01);

        // the finger left on the screen drags on from there
        touch(50, SECOND_UP, 230, 70, 230, 270);
        // After the second finger lifts, finger 0 is left at (230, 70), and its move to (240, 80)
        // shifts the centre by (10, 10), from (180, 170) to (190, 180).
        touch(60, MOVE, 240, 80);
        touch(70, UP, 240, 80);
        assertEquals(190, sticker.getCenterX(), 0.01);
        assertEquals(180, sticker.getCenterY(), 0.01);
        assertEquals(2, sticker.getScaleX(), 0.01);
    }

    @Test
    public void doubleTapDeletesTheSticker() {
        StickerObject first = addSticker(100, 100);
        StickerObject second = addSticker(100, 300);
        tap(0, 150, 150);
        // This tap comes 400 ms after the first one, which is too long a gap to pair with it. The
        // next tap is quick, but it lands on the second sticker, whose box runs from y 300 to 400.
        tap(400, 150, 150);     // too late after the first tap
        tap(500, 150, 350);     // quick, but on the other sticker
        assertEquals(2, view.getImages().size());

        // These two downs on the first sticker are 200 ms apart, which is enough to remove that
        // sticker and leave the other one in place.
        tap(1000, 150, 150);
        tap(1200, 150, 150);
        assertFalse(view.getImages().contains(first));
        assertTrue(view.getImages().contains(second));
    }

    int pixel(int x, int y) {
        // The view draws into a bitmap the same size as its layout, so pixel coordinates match
        // view coordinates.
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    void stroke(int y) {
        // Each stroke is a straight line across at height y, from x 50 to 250. x 150 is in the
        // middle of it.
        touch(0, DOWN, 50, y);
        touch(10, MOVE, 150, y);
        touch(20, UP, 250, y);
    }

    @Test
    public void strokesUndoAndRedo() {
        view.setDrawingMode(true);
        view.setDrawingColor(Color.RED);
        // With a width of 20 a stroke covers about 10 px on each side of its line. So y 308 falls
        // inside the red stroke at 300, while 315 falls outside every stroke and shows the black
        // background.
        view.setStrokeWidth(20);
        stroke(300);
        view.setDrawingColor(Color.GREEN);
        stroke(400);
        assertEquals(Color.RED, pixel(150, 308));
        assertEquals(Color.BLACK, pixel(150, 315));
        assertEquals(Color.GREEN, pixel(150, 400));

        // undo takes away the latest stroke, the green one, and redo brings it back.
        view.undo();
        assertEquals(Color.BLACK, pixel(150, 400));
        view.redo();
        assertEquals(Color.GREEN, pixel(150, 400));

        // a new stroke after undo drops what undo moved aside
        view.undo();
        // A stroke drawn after undo clears the redo history, so the redo that follows brings
        // nothing back and the green stroke stays gone.
        stroke(200);
        view.redo();
        assertEquals(Color.BLACK, pixel(150, 400));
        assertEquals(Color.GREEN, pixel(150, 200));
        assertEquals(Color.RED, pixel(150, 300));
    }
}
