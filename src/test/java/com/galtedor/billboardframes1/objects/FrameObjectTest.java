/*
 * FrameObject holds a frame picture with rectangular windows given in its own 100x100 coordinates.
 * setImagePaths assigns photos to those windows, and setup scales the frame into a view of a given
 * size. These tests check hit-testing in view coordinates with getObjectAt, and check that draw
 * clips each photo to its window beneath the frame art, centred in the view. The pictures are
 * one-colour files, so pixel (0, 0) of a window's photo tells which file it came from.
 */
package com.galtedor.billboardframes1.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.galtedor.testsupport.Editors;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameObjectTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private FrameObject frame(Rect... windows) {
        // The windows are given in the frame's 100x100 coordinates. Every FrameObject the tests
        // build uses these same fixed arguments.
        return new FrameObject(1, "test", 100, 100, Arrays.asList(windows), "frames/test.png", true);
    }

    private int photoColorAt(FrameObject frame, float x, float y) {
        // This helper assumes that a window is hit, because a null result would throw.
        return ((StickerObject) frame.getObjectAt(x, y)).getBitmap().getPixel(0, 0);
    }

    @Test
    public void photosRepeatFromTheFirstAndEachWindowHoldsItsOwn() throws Exception {
        // There are three windows but only two photos, so the third window repeats the first
        // photo.
        FrameObject frame = frame(new Rect(10, 10, 45, 45), new Rect(55, 10, 90, 45), new Rect(10, 55, 45, 90));
        List<String> paths = Arrays.asList(Editors.write("red.png", Color.RED).getPath(),
                Editors.write("blue.png", Color.BLUE).getPath());
        frame.setImagePaths(paths);
        // Setting up into 200x200 doubles every coordinate. The first window covers 20 to 90, so
        // (40, 40) hits it, (140, 40) hits the second window and (40, 140) hits the third. (140,
        // 140) and (5, 5) lie outside all three windows.
        frame.setup(context, null, 200, 200);

        assertEquals(Color.RED, photoColorAt(frame, 40, 40));
        assertEquals(Color.BLUE, photoColorAt(frame, 140, 40));
        assertEquals(Color.RED, photoColorAt(frame, 40, 140));
        // The third window gets a photo object of its own, even though it shows the same file as
        // the first.
        assertNotSame(frame.getObjectAt(40, 40), frame.getObjectAt(40, 140));
        assertNull(frame.getObjectAt(140, 140));
        assertNull(frame.getObjectAt(5, 5));
    }

    @Test
    public void drawClipsPhotosToTheirWindowsUnderTheArtCentredInTheView() throws Exception {
        FrameObject frame = frame(new Rect(0, 0, 50, 50), new Rect(50, 50, 100, 100));
        Bitmap art = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.GREEN);
        // The art is transparent over the two windows, the top-left and bottom-right quarters, and
        // green everywhere else.
        for (int i = 0; i < 50; i++) {
            for (int j = 0; j < 50; j++) {
                art.setPixel(i, j, Color.TRANSPARENT);
                art.setPixel(50 + i, 50 + j, Color.TRANSPARENT);
            }
        }
        frame.setBitmap(art);
        frame.setImagePaths(Arrays.asList(Editors.write("red.png", Color.RED).getPath()));
        // To fit a 300x200 view, the 100x100 frame scales to 200x200 and is centred across the
        // width, so it runs from x 50 to 250.
        frame.setup(context, null, 300, 200);
        assertEquals(new Rect(50, 0, 250, 200), frame.getFrameRect());

        Bitmap shown = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shown));
        // In view coordinates, (100, 50) maps to frame (25, 25), inside the first window, and
        // shows the photo. (40, 50) lies left of the frame, where nothing is drawn. (200, 50) maps
        // to frame (75, 25) and shows the art. (200, 150) falls in the second window, which
        // repeats the only photo.
        assertEquals(Color.RED, shown.getPixel(100, 50));
        assertEquals(Color.TRANSPARENT, shown.getPixel(40, 50));
        assertEquals(Color.GREEN, shown.getPixel(200, 50));
        assertEquals(Color.RED, shown.getPixel(200, 150));

        // The tap lands in the second window, which starts at view x 150. After the tap, yellow is
        // drawn just inside that window's left edge.
        frame.handleTap(context, 200, 150);
        frame.draw(new Canvas(shown));
        assertEquals(Color.YELLOW, shown.getPixel(151, 150));
    }
}
