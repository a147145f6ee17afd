/*
 * Exercises the frame editor, which opens with red, green and blue photos in frame 5 before each
 * test. Helpers map points of the 120x160 frame art to view pixels through the frame's drawn
 * rectangle. Another helper reaches the item rows of a tool list. The tests cover switching frames
 * and saving, rebinding a list row while its art loads, and dragging a photo and changing the
 * background texture. They also cover drawing with undo and redo, and adding text and remote
 * stickers that a double tap deletes.
 */
package com.galtedor.billboardframes1.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galtedor.billboardframes1.R;
import com.galtedor.billboardframes1.objects.FrameObject;
import com.galtedor.billboardframes1.objects.StickerObject;
import com.galtedor.remotegallery.RemoteStickers;
import com.galtedor.testsupport.ContentServer;
import com.galtedor.testsupport.Editors;
import com.galtedor.testsupport.Screens;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.textedit.text.TextEditActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenFrameTest {

    private MainScreenFrame activity;
    private FrameView view;

    @Before
    public void openWithThreePhotos() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainScreenFrame.class).putExtra("uris", new Parcelable[] {
                Editors.write("red.png", Color.RED), Editors.write("green.png", Color.GREEN), Editors.write("blue.png", Color.BLUE)});
        activity = Robolectric.buildActivity(MainScreenFrame.class, start).setup().get();
        view = activity.frameView;
        // The frame art loads asynchronously, so each test starts only once the view holds a
        // frame.
        Screens.idleUntil(() -> view.getmFrameObject() != null);
    }

    @After
    public void tearDown() {
        // The singleton image loader is reset after each test so that the next test's activity
        // configures it again.
        ImageLoader.getInstance().destroy();
    }

    /** The view's pixel at a point of the frame art (120x160). */
    private int shownAt(int artX, int artY) {
        // The whole view is redrawn on every call, so each result reflects the editor's current
        // state.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown.getPixel(viewX(artX), viewY(artY));
    }

    private int viewX(int artX) {
        Rect frame = view.getmFrameObject().getFrameRect();
        // Multiplying before dividing keeps integer precision: with frame.left 20 and a width of
        // 240, art x 60 maps to 20 + 60*240/120 = 140.
        return frame.left + artX * frame.width() / 120;
    }

    private int viewY(int artY) {
        Rect frame = view.getmFrameObject().getFrameRect();
        return frame.top + artY * frame.height() / 160;
    }

    private ViewGroup items(int listId) {
        // Rows are the children of the first child of the first child of the list view, so this
        // depends on that exact nesting.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(listId)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void listsFramesForThreePhotosDrawsThemInTheWindowsSwitchesFrameAndSavesTheFrame() throws Exception {
        // Frame 5's windows are centred at art y 29, 79 and 129, and the photos fill them top to
        // bottom in intent order.
        assertEquals(5, view.getmFrameObject().getId());
        assertEquals(Color.RED, shownAt(60, 29));
        assertEquals(Color.GREEN, shownAt(60, 79));
        assertEquals(Color.BLUE, shownAt(60, 129));

        Screens.tap(activity, "Frames");
        assertEquals(2, items(R.id.recyclerview_framwe_list).getChildCount());
        items(R.id.recyclerview_framwe_list).getChildAt(1).performClick();
        assertEquals(6, view.getmFrameObject().getId());
        // Frame 6 lays out its windows differently, so the green photo is now at art (88,42) and
        // the blue one at (60,118).
        assertEquals(Color.GREEN, shownAt(88, 42));
        assertEquals(Color.BLUE, shownAt(60, 118));

        // A single tap inside the red photo's window at art (32,42), made before saving.
        Editors.touch(view, MotionEvent.ACTION_DOWN, 0, viewX(32), viewY(42));
        Editors.touch(view, MotionEvent.ACTION_UP, 20, viewX(32), viewY(42));
        Screens.tap(activity, "Save");
        Bitmap saved = Editors.confirmSave();
        Rect frame = view.getmFrameObject().getFrameRect();
        assertEquals(frame.width(), saved.getWidth());
        assertEquals(frame.height(), saved.getHeight());
        assertTrue(Editors.near(Color.RED, saved.getPixel(viewX(32) - frame.left, viewY(42) - frame.top)));
        // The tapped window's outline is a cue on the screen only: its edge is saved as the photo.
        assertTrue(Editors.near(Color.RED, saved.getPixel(viewX(8) + 2 - frame.left, viewY(42) - frame.top)));
    }

    @Test
    public void aFrameRowReboundWhileItsArtLoadsKeepsTheNewFramesThumbnail() throws Exception {
        List<Rect> window = Arrays.asList(new Rect(8, 8, 112, 152));
        FrameObject loading = new FrameObject(90, "loading", 120, 160, window, "frames/frame01.png", false);
        FrameObject shown = new FrameObject(91, "shown", 120, 160, window, "frames/frame02.png", true);
        shown.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        FrameItemAdapter adapter = new FrameItemAdapter(activity, Arrays.asList(loading, shown), activity);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // The first bind starts a load for the frame without art, and the second bind reuses the
        // same row for the preloaded frame.
        Screens.idleUntil(() -> loading.getBitmap() != null);
        Thread.sleep(100);
        // The sleep and idle let any late delivery from the first load reach the main looper and
        // run. The thumbnail must still show the second frame's bitmap afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView thumbnail = (ImageView) row.itemView.findViewById(R.id.imageview_frame);
        assertSame(shown.getBitmap(), ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
    }

    @Test
    public void draggingInAWindowMovesItsPhotoAndATextureTapTilesTheBackground() {
        // getObjectAt returns the photo under a view point: the green photo in the middle window
        // and the red one in the top window.
        StickerObject green = (StickerObject) view.getmFrameObject().getObjectAt(viewX(60), viewY(79));
        StickerObject red = (StickerObject) view.getmFrameObject().getObjectAt(viewX(60), viewY(29));
        float greenX = green.getCenterX();
        float redX = red.getCenterX();
        Editors.touch(view, MotionEvent.ACTION_DOWN, 0, viewX(60), viewY(79));
        Editors.touch(view, MotionEvent.ACTION_MOVE, 50, viewX(60) + 30, viewY(79));
        Editors.touch(view, MotionEvent.ACTION_UP, 100, viewX(60) + 30, viewY(79));
        // A 30-pixel drag moves only the touched photo by the same amount, within half a pixel;
        // the other photo stays exactly where it was.
        assertEquals(greenX + 30, green.getCenterX(), 0.5f);
        assertEquals(redX, red.getCenterX(), 0f);

        // Art x -1 falls just left of the frame, on the background; this needs the frame rectangle
        // to start right of the view's left edge.
        assertEquals(Color.rgb(200, 40, 40), shownAt(-1, 29));
        Screens.tap(activity, "Texture");
        // The third texture row replaces the reddish background with a bluish one.
        items(R.id.recyclerview_texture).getChildAt(2).performClick();
        assertEquals(Color.rgb(40, 40, 200), shownAt(-1, 29));
    }

    @Test
    public void drawAStrokeThenUndoAndRedoIt() {
        Screens.tap(activity, "Draw");
        // The stroke runs across the top window at art y 29, from x 20 to x 100.
        Editors.touch(view, MotionEvent.ACTION_DOWN, 0, viewX(20), viewY(29));
        Editors.touch(view, MotionEvent.ACTION_MOVE, 50, viewX(100), viewY(29));
        Editors.touch(view, MotionEvent.ACTION_UP, 100, viewX(100), viewY(29));
        // The stroke paints white over the red photo at the window's centre. Undo brings the photo
        // back and redo paints the stroke again.
        assertEquals(Color.WHITE, shownAt(60, 29));
        Screens.tap(activity, "Undo");
        assertEquals(Color.RED, shownAt(60, 29));
        Screens.tap(activity, "Redo");
        assertEquals(Color.WHITE, shownAt(60, 29));
    }

    @Test
    public void textFromTheEditorAndRemoteStickersBecomeStickersAndADoubleTapDeletesOne() throws Exception {
        Screens.tap(activity, "Text");
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextEditActivity.class.getName(), edit.getComponent().getClassName());
        TextEditActivity editor = Robolectric.buildActivity(TextEditActivity.class, edit).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Hello");
        Screens.tap(editor, "Done");
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // The text comes back as one overlay; getImages holds only that one item even though the
        // three window photos are present.
        assertEquals(1, view.getImages().size());

        ContentServer.start();
        try {
            Screens.tap(activity, "Stickers");
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(RemoteStickers.class.getName(), pick.getComponent().getClassName());
            // Both sticker URLs point at the test content server, which must be running while they
            // load.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_stickers",
                    new ArrayList<String>(Arrays.asList("http://127.0.0.1:8765/stickers/dot_red.png",
                            "http://127.0.0.1:8765/stickers/block_green.png"))));
            // Stickers load asynchronously, so the test waits for the text and both stickers to be
            // in place.
            Screens.idleUntil(() -> view.getImages().size() == 3);
        } finally {
            ContentServer.stop();
        }
        assertEquals("Double tap over sticker to delete!", ShadowToast.getTextOfLatestToast());
        // Index 2 is the last sticker added.
        StickerObject top = (StickerObject) view.getImages().get(2);
        Editors.touch(view, MotionEvent.ACTION_DOWN, 0, top.getCenterX(), top.getCenterY());
        Editors.touch(view, MotionEvent.ACTION_UP, 20, top.getCenterX(), top.getCenterY());
        // The second tap follows the first within 60 ms at the same point, which makes a double
        // tap over the sticker. It removes only that sticker.
        Editors.touch(view, MotionEvent.ACTION_DOWN, 60, top.getCenterX(), top.getCenterY());
        Editors.touch(view, MotionEvent.ACTION_UP, 80, top.getCenterX(), top.getCenterY());
        assertEquals(2, view.getImages().size());
        assertFalse(view.getImages().contains(top));
    }
}
