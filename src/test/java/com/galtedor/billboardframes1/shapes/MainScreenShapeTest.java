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
import com.galtedor.testsupport.Photos;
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
        ImageLoader.getInstance().destroy();
    }

    private static void touch(ShapeView view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void addPhotoTextureAndStrokeShowAndSaveWritesTheView() throws Exception {
        MainScreenShape activity = Robolectric.buildActivity(MainScreenShape.class).setup().get();
        ShapeView view = activity.shapeView;

        Screens.tap(activity, "Add photo");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(
                "nl.changer.polypicker.extra.selected_image_uris", new Parcelable[] {Photos.write("red.png", Color.RED)}));
        Screens.idleUntil(() -> view.getImages().size() == 1);
        StickerObject photo = (StickerObject) view.getImages().get(0);
        assertTrue(Photos.near(Color.RED, view.getBitmapForSave().getPixel((int) photo.getCenterX(), (int) photo.getCenterY())));

        Screens.tap(activity, "Texture");
        ViewGroup textures = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.recyclerview_texture)).getChildAt(0)).getChildAt(0);
        textures.getChildAt(3).performClick();
        int texture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.t5).getPixel(0, 0);
        assertTrue(Photos.near(texture, view.getBitmapForSave().getPixel(0, 0)));

        Screens.tap(activity, "Draw");
        int y = view.getHeight() - 20;
        touch(view, MotionEvent.ACTION_DOWN, 10, y);
        touch(view, MotionEvent.ACTION_MOVE, 150, y);
        touch(view, MotionEvent.ACTION_UP, 150, y);
        assertTrue(Photos.near(view.getDrawingColor(), view.getBitmapForSave().getPixel(80, y)));

        Screens.tap(activity, "Save");
        Bitmap saved = Photos.confirmSave();
        assertEquals(view.getWidth(), saved.getWidth());
        assertEquals(view.getHeight(), saved.getHeight());
        assertTrue(Photos.near(Color.RED, saved.getPixel((int) photo.getCenterX(), (int) photo.getCenterY())));
        assertTrue(Photos.near(texture, saved.getPixel(0, 0)));
        assertTrue(Photos.near(view.getDrawingColor(), saved.getPixel(80, y)));
    }
}
