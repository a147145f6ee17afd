/*
 * Tests the designer screen. Each test starts a content server, taps a category and answers the
 * picker with one red photo. An online category must ask for one to two photos and open the
 * waterfall screen with collage type 21. That screen fetches its frames from the server and puts
 * the photo into the first frame, and saving keeps both the photo and the frame art. When offline,
 * the same pick must only show a toast.
 */
package com.galtedor.billboardframes1.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.galtedor.billboardframes1.R;
import com.galtedor.billboardframes1.designer.waterfalls.MainScreenWaterfallFrames;
import com.galtedor.billboardframes1.frames.FrameView;
import com.galtedor.billboardframes1.objects.FrameObject;
import com.galtedor.testsupport.ContentServer;
import com.galtedor.testsupport.Editors;
import com.galtedor.testsupport.Screens;
import com.nostra13.universalimageloader.core.ImageLoader;

import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenDesignerTest {

    @Before
    public void startServer() throws Exception {
        ContentServer.start();
    }

    @After
    public void stop() {
        // The singleton image loader is reset so that the next test's screens configure it afresh.
        ImageLoader.getInstance().destroy();
        ContentServer.stop();
    }

    /** Taps the category and returns one red photo from the picker it opened. */
    private Intent pickRedPhoto(MainScreenDesigner designer, String category) throws Exception {
        Screens.tap(designer, category);
        Intent picker = shadowOf(designer).getNextStartedActivity();
        // Answers with a freshly written red PNG; the returned picker intent lets callers check
        // the bounds it was sent.
        shadowOf(designer).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(
                "nl.changer.polypicker.extra.selected_image_uris", new Uri[] {Editors.write("red.png", Color.RED)}));
        return picker;
    }

    @Test
    public void categoryListsItsServerFramesWithThePhotoInTheFirstAndSaves() throws Exception {
        MainScreenDesigner designer = Robolectric.setupActivity(MainScreenDesigner.class);
        Intent picker = pickRedPhoto(designer, "Waterfalls");
        assertEquals(1, picker.getIntExtra("min", 0));
        assertEquals(2, picker.getIntExtra("max", 0));
        Intent next = shadowOf(designer).getNextStartedActivity();
        // Collage type 21 is the frame group that the waterfall screen asks the repository for.
        assertEquals(21, next.getIntExtra("collage_type", 0));

        MainScreenWaterfallFrames screen = Robolectric.buildActivity(MainScreenWaterfallFrames.class, next).setup().get();
        FrameView view = (FrameView) screen.findViewById(R.id.frameview);
        // Frames arrive from the server asynchronously, so the test waits until the view holds one
        // before looking further.
        Screens.idleUntil(() -> view.getmFrameObject() != null);
        RecyclerView frameList = (RecyclerView) screen.findViewById(R.id.recyclerview_framwe_list);
        assertEquals(1, frameList.getAdapter().getItemCount());
        FrameObject frame = view.getmFrameObject();
        // frame 19 (group 21, one photo): 120x160 art from the server, one window from (8,8) to (112,152)
        assertEquals(19, frame.getId());
        assertEquals(120, frame.getBitmap().getWidth());
        // Two down and up pairs at the view's centre, 50 ms apart; after the save the centre must
        // still show the photo.
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        Editors.touch(view, MotionEvent.ACTION_DOWN, 0, x, y);
        Editors.touch(view, MotionEvent.ACTION_UP, 50, x, y);
        Editors.touch(view, MotionEvent.ACTION_DOWN, 100, x, y);
        Editors.touch(view, MotionEvent.ACTION_UP, 150, x, y);

        Screens.tap(screen, "Save");
        Bitmap saved = Editors.confirmSave();
        // The saved centre maps to art point (60,80), inside the window, so it shows the red
        // photo.
        assertTrue(Editors.near(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
        // Saved (1,1) and art (2,2) both lie in the 8-pixel border outside the window, so the
        // saved edge must match the frame art; near() absorbs any scaling.
        assertTrue(Editors.near(frame.getBitmap().getPixel(2, 2), saved.getPixel(1, 1)));
    }

    @Test
    public void offlineCategoryShowsToastAndOpensNothing() throws Exception {
        // Going offline happens before the screen starts, and the category tap still opens the
        // picker.
        Screens.goOffline();
        MainScreenDesigner designer = Robolectric.setupActivity(MainScreenDesigner.class);
        pickRedPhoto(designer, "Bedroom");
        assertEquals(designer.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
        // An offline pick must open no frame screen.
        assertNull(shadowOf(designer).getNextStartedActivity());
    }
}
