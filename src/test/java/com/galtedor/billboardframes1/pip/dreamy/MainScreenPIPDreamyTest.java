/*
 * This test runs the Dreamy screen end to end under Robolectric with a striped photo stored in the
 * public Pictures folder. The screen shows the first frame returned for its FrameRepository query,
 * with a blurred copy of the photo behind it. Dragging the photo in the window moves it by the
 * same amount. Save writes an image only the size of the frame's area. The frame loads
 * asynchronously, so the test waits for getmFrameObject to return a frame before it checks
 * anything.
 */
package com.galtedor.billboardframes1.pip.dreamy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;

import com.galtedor.billboardframes1.c.BitmapUtils;
import com.galtedor.billboardframes1.c.FrameRepository;
import com.galtedor.billboardframes1.objects.FrameObject;
import com.galtedor.billboardframes1.objects.StickerObject;
import com.galtedor.testsupport.Editors;
import com.galtedor.testsupport.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenPIPDreamyTest {

    @Test
    public void firstSampleOverBlurredPhotoMovesPhotoAndSavesFrameArea() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "stripes.png");
        photo.getParentFile().mkdirs();
        // The stripes are 4 px black then 4 px white across the 120 px width. Blurring them should
        // give grey.
        Bitmap stripes = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++)
            for (int y = 0; y < 160; y++)
                stripes.setPixel(x, y, x % 8 < 4 ? Color.BLACK : Color.WHITE);
        FileOutputStream out = new FileOutputStream(photo);
        stripes.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainScreenPIPDreamy.class)
                .putExtra("uris", new Uri[] {Uri.fromFile(photo)});
        MainScreenPIPDreamy screen = Robolectric.buildActivity(MainScreenPIPDreamy.class, intent).setup().get();
        PIPDreamyView view = screen.frameView;
        // The frame loads in the background, so the test waits until it exists.
        Screens.idleUntil(() -> view.getmFrameObject() != null);
        FrameObject frame = view.getmFrameObject();
        // The screen must pick the first frame that FrameRepository.getFrames returns for these
        // arguments.
        assertEquals(FrameRepository.getFrames(screen, 12, 1).get(0).getId(), frame.getId());

        // the background is the photo at the frame's size, blurred: its stripes run into grey
        Rect area = frame.getFrameRect();
        // Decoding at the frame's size gives a sharp reference the same size as the background.
        Bitmap sharp = BitmapUtils.decodeSampledBitmap(photo.getPath(), area.width(), area.height());
        Bitmap blurred = view.getbackgroundImage();
        assertEquals(sharp.getWidth(), blurred.getWidth());
        // x 1 lies in a black stripe of the sharp picture, and the blurred copy must differ there.
        assertEquals(Color.BLACK, sharp.getPixel(1, 80));
        assertNotEquals(sharp.getPixel(1, 80), blurred.getPixel(1, 80));
        // In the middle, the red channel must be within 30 of 127, halfway between black and
        // white.
        assertEquals(127, Color.red(blurred.getPixel(sharp.getWidth() / 2, 80)), 30);

        StickerObject photoInWindow = (StickerObject) frame.getObjectAt(area.centerX(), area.centerY());
        float x = photoInWindow.getCenterX(), y = photoInWindow.getCenterY();
        Editors.touch(view, MotionEvent.ACTION_DOWN, 0, area.centerX(), area.centerY());
        // The finger moves by (+6, -4) and the photo's centre must move by exactly the same
        // amount.
        Editors.touch(view, MotionEvent.ACTION_MOVE, 10, area.centerX() + 6, area.centerY() - 4);
        Editors.touch(view, MotionEvent.ACTION_UP, 20, area.centerX() + 6, area.centerY() - 4);
        assertEquals(x + 6, photoInWindow.getCenterX(), 0.01);
        assertEquals(y - 4, photoInWindow.getCenterY(), 0.01);

        Screens.tap(screen, "Save");
        Bitmap saved = Editors.confirmSave();
        // The saved image is cropped to the frame's area, not the whole view.
        assertEquals(area.width(), saved.getWidth());
        assertEquals(area.height(), saved.getHeight());
        // In the saved image, pixel (1, 1) must match the frame art's own pixel (1, 1).
        assertTrue(Editors.near(frame.getBitmap().getPixel(1, 1), saved.getPixel(1, 1)));
    }
}
