/*
 * This test runs the shape screen end to end under Robolectric, checking both what ShapeView
 * renders for saving and the saved file. First it adds one red photo through the image picker
 * result, then it picks a texture from the texture list, then it draws a stroke in Draw mode. At
 * each step the pixels of getBitmapForSave are checked. At the end, Save must write an image the
 * size of the view that still shows the photo, the texture and the stroke.
 */
package com.galtedor.billboardframes1.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.galtedor.billboardframes1.R;
import com.galtedor.billboardframes1.objects.StickerObject;
import com.galtedor.testsupport.Editors;
import com.galtedor.testsupport.Screens;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenShapeTest {

    @After
    public void tearDown() {
        // ImageLoader is a process-wide singleton, so shutting it down lets the next test's
        // activity set it up again.
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void addPhotoTextureAndStrokeShowAndSaveWritesTheView() throws Exception {
        MainScreenShape activity = Robolectric.buildActivity(MainScreenShape.class).setup().get();
        ShapeView view = activity.shapeView;

        Screens.tap(activity, "Add photo");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(
                "nl.changer.polypicker.extra.selected_image_uris", new Parcelable[] {Editors.write("red.png", Color.RED)}));
        // The photo loads asynchronously, so the test waits until it becomes a sticker.
        Screens.idleUntil(() -> view.getImages().size() == 1);
        StickerObject photo = (StickerObject) view.getImages().get(0);
        assertTrue(Editors.near(Color.RED, view.getBitmapForSave().getPixel((int) photo.getCenterX(), (int) photo.getCenterY())));

        Screens.tap(activity, "Texture");
        // The texture items sit two view levels inside the RecyclerView. The fourth item must
        // apply R.drawable.t5.
        ViewGroup textures = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.recyclerview_texture)).getChildAt(0)).getChildAt(0);
        textures.getChildAt(3).performClick();
        int texture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.t5).getPixel(0, 0);
        // The corner pixel of the view must show the texture, since that pixel is compared with
        // the texture's own top-left pixel.
        assertTrue(Editors.near(texture, view.getBitmapForSave().getPixel(0, 0)));

        Screens.tap(activity, "Draw");
        // The stroke runs 20 px above the bottom, from x 10 to 150. x 80 falls between its ends.
        int y = view.getHeight() - 20;
        Editors.touch(view, MotionEvent.ACTION_DOWN, 0, 10, y);
        Editors.touch(view, MotionEvent.ACTION_MOVE, 0, 150, y);
        Editors.touch(view, MotionEvent.ACTION_UP, 0, 150, y);
        assertTrue(Editors.near(view.getDrawingColor(), view.getBitmapForSave().getPixel(80, y)));

        Screens.tap(activity, "Save");
        Bitmap saved = Editors.confirmSave();
        // The saved image must be the view's full size and keep all three layers.
        assertEquals(view.getWidth(), saved.getWidth());
        assertEquals(view.getHeight(), saved.getHeight());
        assertTrue(Editors.near(Color.RED, saved.getPixel((int) photo.getCenterX(), (int) photo.getCenterY())));
        assertTrue(Editors.near(texture, saved.getPixel(0, 0)));
        assertTrue(Editors.near(view.getDrawingColor(), saved.getPixel(80, y)));
    }
}
