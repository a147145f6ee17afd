/*
 * Opens the film strip editor directly with three coloured photos and waits for its first frame to
 * load. It then checks the frame list, that the frame fits inside the view, and that each window
 * shows its photo in order over the frame art. Saving must produce an image the size of the frame
 * rectangle with the same content. Points in art pixels are scaled to the drawn frame by its width
 * over 120.
 */
package com.galtedor.billboardframes1.filmstrips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

import com.galtedor.billboardframes1.R;
import com.galtedor.billboardframes1.objects.FrameObject;
import com.galtedor.testsupport.Editors;
import com.galtedor.testsupport.Screens;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenFilmStripsTest {

    @After
    public void tearDown() {
        // The singleton image loader is reset so that later tests can configure it again.
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void threePhotosShowFrameListAndFirstFrameWithThePhotosAndSave() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainScreenFilmStrips.class)
                .putExtra("uris", new Parcelable[] {Editors.write("red.png", colors[0]),
                        Editors.write("green.png", colors[1]), Editors.write("blue.png", colors[2])});
        MainScreenFilmStrips activity = Robolectric.buildActivity(MainScreenFilmStrips.class, start).setup().get();
        FilmStripsView view = activity.filmView;
        // The frame loads asynchronously, so nothing is checked until the view holds one.
        Screens.idleUntil(() -> view.getmFrameObject() != null);

        RecyclerView frameList = (RecyclerView) activity.findViewById(R.id.recyclerview_framwe_list);
        // Three photos give two frames in the list, and the first one, frame 5, is shown.
        assertEquals(2, frameList.getAdapter().getItemCount());
        FrameObject frame = view.getmFrameObject();
        assertEquals(5, frame.getId());
        Rect rect = frame.getFrameRect();
        assertTrue(rect.width() > 0 && rect.right <= view.getWidth() && rect.bottom <= view.getHeight());
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // frame 5 is 120x160 with three windows 104 wide and 42 high, centred at y = 29, 79, 129
        float scale = rect.width() / 120f;
        for (int i = 0; i < 3; i++) {
            // Photos fill the windows top to bottom in the order of the "uris" extra.
            assertTrue(Editors.near(colors[i], shown.getPixel(rect.left + (int) (60 * scale), rect.top + (int) ((29 + 50 * i) * scale))));
        }
        // Point (1,1) of the rectangle falls in the art's border, away from every window, so it
        // must show the frame art.
        assertTrue(Editors.near(frame.getBitmap().getPixel(2, 2), shown.getPixel(rect.left + 1, rect.top + 1)));

        Screens.tap(activity, "Save");
        Bitmap saved = Editors.confirmSave();
        // The saved image covers only the frame rectangle, so the points below drop the rect.left
        // and rect.top offsets.
        assertEquals(rect.width(), saved.getWidth());
        assertEquals(rect.height(), saved.getHeight());
        for (int i = 0; i < 3; i++) {
            assertTrue(Editors.near(colors[i], saved.getPixel((int) (60 * scale), (int) ((29 + 50 * i) * scale))));
        }
    }
}
