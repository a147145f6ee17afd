/*
 * SinglePhotoViewerScreen is opened with an "image_path" extra and shows the picture in its
 * PhotoViewerCustomeView. The tests check three things: drawing shows the photo and leaves the
 * canvas's save stack as it found it, a file that cannot be decoded leaves the view with no bitmap
 * rather than a crash, and PinchZoomDetector and RotationDetector carry on correctly when one
 * finger of a pinch lifts and another lands. The two detectors are fed raw events with no view
 * involved.
 */
package com.galtedor.billboardframes1.photoviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.galtedor.billboardframes1.R;
import com.galtedor.testsupport.Editors;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SinglePhotoViewerScreenTest {

    private PhotoViewerCustomeView open(String path) {
        SinglePhotoViewerScreen viewer = Robolectric.buildActivity(SinglePhotoViewerScreen.class,
                new Intent().putExtra("image_path", path)).setup().get();
        return (PhotoViewerCustomeView) viewer.findViewById(R.id.photoviewer_custom_view);
    }

    @Test
    public void photoDrawsAndLeavesTheCanvasAsItWas() throws Exception {
        PhotoViewerCustomeView view = open(Editors.write("shown.png", Color.RED).getPath());
        assertNotNull(view.getBitmapImage());
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // A new Canvas has a save count of 1, and this save makes it 2. The count must still be 2
        // after draw, which proves the view restores every save it makes.
        canvas.save();
        canvas.translate(10, 0);
        view.draw(canvas);
        assertEquals(2, canvas.getSaveCount());
        // Even with the 10 px shift, the view's centre still lands on the photo.
        assertEquals(Color.RED, screen.getPixel(view.getWidth() / 2, view.getHeight() / 2));
    }

    @Test
    public void unreadableFileShowsNothingInsteadOfCrashing() throws Exception {
        // A valid picture is written first to get a real path, and then its contents are
        // overwritten with text so that decoding fails.
        File broken = new File(Editors.write("broken.png", Color.RED).getPath());
        FileWriter out = new FileWriter(broken);
        out.write("not a picture");
        out.close();
        assertNull(open(broken.getPath()).getBitmapImage());
    }

    /** One event with a point (x, y) per finger of the given ids. */
    private static MotionEvent event(int action, int[] ids, float... xy) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, ids.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchAndRotationGoOnWhenTheFirstFingerLiftsAndAnotherLands() {
        // Both detectors are built with null and fed the same events directly.
        PinchZoomDetector pinch = new PinchZoomDetector(null);
        RotationDetector rotation = new RotationDetector(null);
        int secondIndex = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The first pair starts 100 apart, flat, and turns 90° while keeping that distance. The
        // plain ACTION_POINTER_UP has no index bits, so index 0 lifts. The new pair starts 200
        // apart, upright, and spreads to 400.
        MotionEvent[] gesture = {
                event(MotionEvent.ACTION_DOWN, new int[] {0}, 100, 100),
                event(MotionEvent.ACTION_POINTER_DOWN | secondIndex, new int[] {0, 1}, 100, 100, 200, 100),
                // the second finger turns a quarter round the first
                event(MotionEvent.ACTION_MOVE, new int[] {0, 1}, 100, 100, 100, 200),
                // the first finger lifts; a new one lands above the second, and they spread apart
                event(MotionEvent.ACTION_POINTER_UP, new int[] {0, 1}, 100, 100, 100, 200),
                event(MotionEvent.ACTION_POINTER_DOWN, new int[] {0, 1}, 100, 0, 100, 200),
                event(MotionEvent.ACTION_MOVE, new int[] {0, 1}, 100, -200, 100, 200),
        };
        for (MotionEvent e : gesture) {
            pinch.onTouchEvent(e);
            rotation.onTouch(e);
        }
        // The scale comes to 1 for the first pair times 400/200 for the second, which is 2.
        // Spreading the first pair all the way from 100 to 400 would have given 4.
        assertEquals(2, pinch.getScaleFactor(), 0.01);
        // The first pair turns 90° and the second pair keeps its upright angle, so the total stays
        // at 90.
        assertEquals(90, rotation.getAngle(), 0.01);
    }
}
