/*
 * Robolectric tests with native graphics. The first places a TextObject through attributes and
 * checks that it draws white pixels in a FrameView. It also checks that the alignment calls of all
 * six editor views leave the text at its centre when a sticker is added. The second sends a tap to
 * the three framed views before any frame is set.
 */
package com.galtedor.billboardframes1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.galtedor.billboardframes1.filmstrips.FilmStripsView;
import com.galtedor.billboardframes1.frames.FrameView;
import com.galtedor.billboardframes1.freecollage.FreeCollageView;
import com.galtedor.billboardframes1.objects.StickerObject;
import com.galtedor.billboardframes1.objects.TextObject;
import com.galtedor.billboardframes1.pip.dreamy.PIPDreamyView;
import com.galtedor.billboardframes1.pip.text.PIPTextView;
import com.galtedor.billboardframes1.shapes.ShapeView;
import com.galtedor.testsupport.Editors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Text and stickers side by side in the six editor views, and the framed views before a frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorViewsTest {

    private static final int[] POINT = {60, 60};
    private final Context context = RuntimeEnvironment.getApplication();

    private StickerObject sticker() {
        // A blank 100x100 bitmap is enough because the sticker's pixels are never checked, only
        // the text's position.
        return new StickerObject(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), context.getResources());
    }

    /**
     * Measures and lays out at exactly 320x470 so drawing and touch code see a non-zero size. The
     * views used only for alignment skip this.
     */
    private static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 470);
        return view;
    }

    @Test
    public void textIsPlacedAndDrawnAndStaysPutWhenStickersArePlacedBesideIt() {
        TextObject text = new TextObject();
        text.text = "HHHH";
        text.color = Color.WHITE;
        StickerObject.StickerAttributes attrs = new StickerObject.StickerAttributes();
        // Centre (150, 200) with uniform scale 4, and per-axis scale and rotation switched off.
        // applyAttributes must accept these values.
        attrs.set(150, 200, true, 4, false, 1, 1, false, 0);
        assertTrue(text.applyAttributes(attrs));

        FrameView frames = laidOut(new FrameView(context));
        frames.addSticker(text);
        // Drawn into an off-screen bitmap of the view's size so its pixels can be read back.
        Bitmap shown = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        frames.draw(new Canvas(shown));
        int white = 0;
        // Samples the 100x50 box to the right of and above the text's centre. More than 100 of its
        // 5000 pixels must be exactly white, which shows the text reached the canvas near that
        // spot.
        for (int x = 150; x < 250; x++) {
            for (int y = 150; y < 200; y++) {
                white += shown.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        assertTrue(white > 100);

        // each view places the entry before the last one: first the text alone, then the text
        // before a sticker
        frames.alignStickers(context, false, POINT);
        frames.addSticker(sticker());
        frames.alignStickers(context, false, POINT);
        ShapeView shapes = new ShapeView(context);
        shapes.addImage(text);
        shapes.arrangeImages(context, false, POINT);
        shapes.addImage(sticker());
        shapes.arrangeImages(context, false, POINT);
        FreeCollageView collage = new FreeCollageView(context);
        collage.addSticker(text);
        collage.arrangeStickers(context, false, POINT);
        collage.addSticker(sticker());
        collage.arrangeStickers(context, false, POINT);
        FilmStripsView film = new FilmStripsView(context);
        film.addSticker(text);
        film.positionSticker(context, false, POINT);
        film.addSticker(sticker());
        film.positionSticker(context, false, POINT);
        PIPDreamyView dreamy = new PIPDreamyView(context);
        dreamy.addObject(text);
        dreamy.alignToCenter(context, false, POINT);
        dreamy.addObject(sticker());
        dreamy.alignToCenter(context, false, POINT);
        PIPTextView pipText = new PIPTextView(context);
        pipText.addItem(text);
        pipText.alignFrame(context, false, POINT);
        pipText.addItem(sticker());
        pipText.alignFrame(context, false, POINT);
        // After all twelve alignment calls the text still sits at (150, 200), the centre it was
        // given above.
        assertEquals(150, text.getCenterX(), 0);
        assertEquals(200, text.getCenterY(), 0);
    }

    @Test
    public void framedViewsTakeATapBeforeAFrameIsSet() {
        View[] views = {laidOut(new FrameView(context)), laidOut(new PIPDreamyView(context)), laidOut(new PIPTextView(context))};
        for (View view : views) {
            // A down then an up on each view with no frame set. The test has no assertions, so it
            // fails only if a view throws while handling the tap.
            Editors.touch(view, MotionEvent.ACTION_DOWN, 0, 160, 200);
            Editors.touch(view, MotionEvent.ACTION_UP, 50, 160, 200);
        }
    }
}
