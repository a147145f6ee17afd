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
import com.galtedor.testsupport.Photos;
import com.galtedor.testsupport.Screens;
import com.nostra13.universalimageloader.core.ImageLoader;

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
        ImageLoader.getInstance().destroy();
    }

    private static void touch(FreeCollageView view, int action, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void photosAreStickersAddPhotoAddsOneDoubleTapDeletesAndSaveWritesTheView() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainScreenFreeCollage.class)
                .putExtra("uris", new Parcelable[] {Photos.write("red.png", Color.RED), Photos.write("blue.png", Color.BLUE)});
        MainScreenFreeCollage activity = Robolectric.buildActivity(MainScreenFreeCollage.class, start).setup().get();
        FreeCollageView view = activity.collageView;
        Screens.idleUntil(() -> view.getImages().size() == 2);

        Screens.tap(activity, "Add photo");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(
                "nl.changer.polypicker.extra.selected_image_uris", new Parcelable[] {Photos.write("green.png", Color.GREEN)}));
        Screens.idleUntil(() -> view.getImages().size() == 3);
        StickerObject green = (StickerObject) view.getImages().get(2);
        int x = (int) green.getCenterX();
        int y = (int) green.getCenterY();
        assertTrue(Photos.near(Color.GREEN, view.getBitmapForSave().getPixel(x, y)));

        long now = android.os.SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, now, x, y);
        touch(view, MotionEvent.ACTION_UP, now + 20, x, y);
        touch(view, MotionEvent.ACTION_DOWN, now + 60, x, y);
        touch(view, MotionEvent.ACTION_UP, now + 80, x, y);
        assertEquals(2, view.getImages().size());
        assertFalse(view.getImages().contains(green));

        Screens.tap(activity, "Save");
        Bitmap saved = Photos.confirmSave();
        assertEquals(view.getWidth(), saved.getWidth());
        assertEquals(view.getHeight(), saved.getHeight());
        StickerObject top = (StickerObject) view.getImages().get(1);
        assertTrue(Photos.near(top.getBitmap().getPixel(0, 0),
                saved.getPixel((int) top.getCenterX(), (int) top.getCenterY())));
    }
}
