/*
 * This test runs the Text screen under Robolectric with a red picture and a blue picture. The
 * screen uses the first frame that FrameRepository returns for its query. It must draw the first
 * picture in the upper half of the frame area and the second in the lower half. Save writes an
 * image the size of that area. The frame loads asynchronously, so the test waits for
 * getmFrameObject to return a frame first.
 */
package com.galtedor.billboardframes1.pip.text;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;

import com.galtedor.billboardframes1.c.FrameRepository;
import com.galtedor.billboardframes1.objects.FrameObject;
import com.galtedor.testsupport.Editors;
import com.galtedor.testsupport.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenPIPTextTest {

    @Test
    public void twoPhotosShowInFirstPatternAndSave() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainScreenPIPText.class)
                .putExtra("uris", new Uri[] {Editors.write("red.png", Color.RED), Editors.write("blue.png", Color.BLUE)});
        MainScreenPIPText screen = Robolectric.buildActivity(MainScreenPIPText.class, intent).setup().get();
        PIPTextView view = screen.frameView;
        // The frame loads in the background, so drawing waits until it exists.
        Screens.idleUntil(() -> view.getmFrameObject() != null);
        FrameObject frame = view.getmFrameObject();
        // The screen must use the first frame that FrameRepository.getFrames returns for these
        // arguments.
        assertEquals(FrameRepository.getFrames(screen, 11, 2).get(0).getId(), frame.getId());

        // the first photo in the upper window, the second in the lower one
        Rect area = frame.getFrameRect();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // A quarter of the height in from the top lies in the upper window, and a quarter in from
        // the bottom lies in the lower one.
        assertEquals(Color.RED, shown.getPixel(area.centerX(), area.top + area.height() / 4));
        assertEquals(Color.BLUE, shown.getPixel(area.centerX(), area.bottom - area.height() / 4));

        Screens.tap(screen, "Save");
        Bitmap saved = Editors.confirmSave();
        // The saved image matches the frame area's size, not the view's.
        assertEquals(area.width(), saved.getWidth());
        assertEquals(area.height(), saved.getHeight());
    }
}
