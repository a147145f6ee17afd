/*
 * These tests run the free-collage screen end to end under Robolectric. The activity starts with
 * two single-colour picture URIs and waits for them to load as stickers in its FreeCollageView.
 * Then it gets a third picture back from the image picker, removes it with two quick taps, and
 * checks that Save writes an image the size of the view. Loading runs in the background, so each
 * step that depends on a picture waits with Screens.idleUntil before it checks anything.
 */
package com.galtedor.billboardframes1.freecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.MotionEvent;

import com.galtedor.billboardframes1.objects.StickerObject;
import com.galtedor.testsupport.Editors;
import com.galtedor.testsupport.Screens;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.HashSet;

import nl.changer.polypicker.ImagePickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenFreeCollageTest {

    @After
    public void tearDown() {
        // ImageLoader is a process-wide singleton, so shutting it down after each test lets the
        // next activity set it up afresh.
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void photosAreStickersAddPhotoAddsOneDoubleTapDeletesAndSaveWritesTheView() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainScreenFreeCollage.class)
                .putExtra("uris", new Parcelable[] {Editors.write("red.png", Color.RED), Editors.write("blue.png", Color.BLUE)});
        MainScreenFreeCollage activity = Robolectric.buildActivity(MainScreenFreeCollage.class, start).setup().get();
        FreeCollageView view = activity.collageView;
        // The pictures load asynchronously, so the test waits until both are stickers.
        Screens.idleUntil(() -> view.getImages().size() == 2);
        // The colours are compared as a set because the stickers may finish loading in either
        // order.
        assertEquals(new HashSet<Integer>(Arrays.asList(Color.RED, Color.BLUE)), new HashSet<Integer>(Arrays.asList(
                ((StickerObject) view.getImages().get(0)).getBitmap().getPixel(0, 0),
                ((StickerObject) view.getImages().get(1)).getBitmap().getPixel(0, 0))));

        Screens.tap(activity, "Add photo");
        // "Add photo" opens ImagePickerActivity for a result. The test answers it with that
        // picker's selected-URIs extra, as the picker itself would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(
                "nl.changer.polypicker.extra.selected_image_uris", new Parcelable[] {Editors.write("green.png", Color.GREEN)}));
        Screens.idleUntil(() -> view.getImages().size() == 3);
        // The newly added sticker comes last in the list, at index 2.
        StickerObject green = (StickerObject) view.getImages().get(2);
        int x = (int) green.getCenterX();
        int y = (int) green.getCenterY();
        // near allows small colour differences between the sticker's colour and the pixel drawn at
        // its centre.
        assertTrue(Editors.near(Color.GREEN, view.getBitmapForSave().getPixel(x, y)));

        // Two down/up pairs at the sticker's centre, with the downs 60 apart, make a double tap
        // that removes only that sticker.
        Editors.touch(view, MotionEvent.ACTION_DOWN, 0, x, y);
        Editors.touch(view, MotionEvent.ACTION_UP, 20, x, y);
        Editors.touch(view, MotionEvent.ACTION_DOWN, 60, x, y);
        Editors.touch(view, MotionEvent.ACTION_UP, 80, x, y);
        assertEquals(2, view.getImages().size());
        assertFalse(view.getImages().contains(green));

        Screens.tap(activity, "Save");
        // confirmSave gives back the saved bitmap, which must have exactly the view's size.
        Bitmap saved = Editors.confirmSave();
        assertEquals(view.getWidth(), saved.getWidth());
        assertEquals(view.getHeight(), saved.getHeight());
        // The sticker's colour must show at its own centre in the saved image.
        StickerObject top = (StickerObject) view.getImages().get(1);
        assertTrue(Editors.near(top.getBitmap().getPixel(0, 0),
                saved.getPixel((int) top.getCenterX(), (int) top.getCenterY())));
    }
}
