/*
 * Custom view that draws the editing canvas and routes touches. Each onDraw paints, in order, an
 * optional tiled texture over the whole view, an optional blurred image fitted to the frame rect,
 * the frame, every sticker and text object in list order, and the drawing tool's strokes on top.
 * In drawing mode all touches go to the DrawingTool. Otherwise an up event is offered to the frame
 * as a tap, and then TouchController drives selection and moving by calling back getObjectAt,
 * getPositionAndScale and setPositionAndScale. getBitmapForSave renders the same layers off screen
 * and crops them to the frame.
 */
package com.galtedor.billboardframes1.pip.dreamy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galtedor.billboardframes1.objects.DrawingTool;
import com.galtedor.billboardframes1.objects.FrameObject;
import com.galtedor.billboardframes1.objects.Layer;
import com.galtedor.billboardframes1.objects.StickerObject;
import com.galtedor.billboardframes1.objects.StickerObject.StickerAttributes;
import com.galtedor.billboardframes1.objects.TextObject;
import com.galtedor.billboardframes1.objects.TouchController;
import com.galtedor.billboardframes1.objects.TouchController.TouchPoint;

import java.util.ArrayList;

public class PIPDreamyView extends View implements TouchController.GestureListener {
    private BitmapDrawable backgroundDrawable;
    private Bitmap backgroundImage;
    private FrameObject frameObject;
    private int backgroundTextureRes;
    /**
     * When true, touches draw strokes instead of moving objects.
     */
    private boolean drawingMode = false;
    private Paint paint;
    private LongPressListener longPressListener;

    /**
     * Bit flags read in getPositionAndScale.
     */
    private int flags = 1;

    private ArrayList<Layer> layers = new ArrayList<>();
    /**
     * Stickers and text objects in draw order: the last one is drawn on top and is hit first by
     * getObjectAt.
     */
    private ArrayList<Object> images = new ArrayList<>();
    private TouchController touchController;
    /**
     * Last touch point reported by TouchController; selectObject and setPositionAndScale copy into
     * it.
     */
    private TouchPoint touchPoint = new TouchPoint();
    private boolean touchEnabled = true;
    DrawingTool drawingTool;

    public PIPDreamyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawingMode(boolean mode) {
        this.drawingMode = mode;
    }

    public PIPDreamyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PIPDreamyView(Context context) {
        this(context, null);
        // Only the one-argument constructor sets a black background; the constructors used from
        // XML leave it to the layout.
        setBackgroundColor(Color.BLACK);
    }

    {
        // An instance initializer runs before every constructor body, so the controller, paint and
        // drawing tool exist whichever constructor the layout inflater uses.
        touchController = new TouchController(this);
        paint = new Paint();
        drawingTool = new DrawingTool();
    }


    public void addObject(Object object) {
        // Stickers and text are appended, so a new one goes on top.
        if (object instanceof StickerObject || object instanceof TextObject) {
            images.add(object);
        } else {
            Layer layer = new Layer();
            for (int i = 0; i < images.size(); i++) {
                if (((StickerObject) images.get(i)).isActive() || (images.size()) == (i + 1)) {
                    images.add(i, object);
                    break;
                }
            }

            if (images.size() == 0) {
                images.add(object);
            }

            layer.setIndex(getLayers().size());
            layer.setThumbnail(Bitmap.createScaledBitmap(((StickerObject) object).getBitmap(), 50, 50, true));
            getLayers().add(layer);
        }
    }

    public void alignToCenter(Context context, boolean toOut, int[] screenDim) {
        Resources resources = context.getResources();
        int imagesLength = images.size();


        // With toOut, the last image is placed at screenDim if it is a sticker. Callers pass the
        // view center right after adding it, and the list must not be empty.
        if (toOut) {
            if (images.get(imagesLength - 1) instanceof StickerObject)
                ((StickerObject) images.get(imagesLength - 1)).placeAt(resources, screenDim);

        } else {

            for (int i = 0; i < images.size(); i++) {
                if (images.get(i) instanceof StickerObject) {
                    if (((StickerObject) images.get(i)).isActive() || (images.size()) == (i + 1)) {
                        // Only a sticker is moved; text keeps its place.
                        if (images.get(i != 0 ? i - 1 : i) instanceof StickerObject)
                            ((StickerObject) images.get(i != 0 ? i - 1 : i)).placeAt(resources, screenDim);
                        break;
                    }
                } else {
                    if (((TextObject) images.get(i)).isActive() || (images.size()) == (i + 1)) {
                        if (images.get(i != 0 ? i - 1 : i) instanceof StickerObject)
                            ((StickerObject) images.get(i != 0 ? i - 1 : i)).placeAt(resources, screenDim);
                        break;
                    }
                }
            }
        }
    }

    @Deprecated
    public int getStickersCount() {
        return images.size();
    }

    public int getLayersCount() {
        return layers.size();
    }

    public void setOnLongClickListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    private void drawBitmapFit(Canvas canvas, Bitmap bitmap, Rect targetRect) {
        RectF sourceRect = new RectF(
                0, 0,
                bitmap.getWidth(), bitmap.getHeight());
        // Takes the larger ratio so the bitmap covers the target: a 400x200 bitmap into a 300x300
        // rect gives 0.75 and 1.5, so 1.5.
        float scale = targetRect.width() / sourceRect.width();
        scale = Math.max(scale, targetRect.height() / sourceRect.height());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.mapRect(sourceRect);
        // mapRect scales from the origin, so the rect still starts at 0,0, and moving its left-top
        // by the center difference centers it: the 600x300 rect gets left -150 and top 0 for a
        // target at the origin.
        sourceRect.offsetTo(
                targetRect.centerX() - sourceRect.centerX(),
                targetRect.centerY() - sourceRect.centerY());
        canvas.drawBitmap(bitmap, null, sourceRect, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundDrawable != null) {
            // The texture drawable repeats in both directions, so bounds set to the whole canvas
            // fill it.
            backgroundDrawable.setBounds(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()));
            backgroundDrawable.draw(canvas);
        }

        if (backgroundImage != null) {
            // backgroundImage is only set after a frame, in onFrameSelected, so frameObject is
            // present here.
            drawBitmapFit(canvas, backgroundImage, frameObject.getFrameRect());
        }


        if (frameObject != null) {
            frameObject.draw(canvas);
        }

        // List order is draw order, so later items cover earlier ones.
        for (int c = 0, l = images.size(); c < l; c++) {
            if (images.get(c) instanceof TextObject) {
                TextObject textSticker = (TextObject) images.get(c);
                textSticker.draw(canvas);
            } else {
                StickerObject sticker = (StickerObject) images.get(c);
                sticker.draw(canvas);
            }

        }

        // Strokes come last and so sit above the frame and the stickers.
        if (drawingTool != null)
            drawingTool.draw(canvas);
    }


    public FrameObject getmFrameObject() {
        return frameObject;
    }

    public void setmFrameObject(FrameObject frameObject) {
        this.frameObject = frameObject;

    }

    public void setBackgroundTexture(int res) {
        backgroundTextureRes = res;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), backgroundTextureRes);
        backgroundDrawable = new BitmapDrawable(getResources(), bitmap);
        backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        invalidate();
    }

    /**
     * The rect is not kept; onDraw fits the image to the current frame's rect instead.
     */
    public void setBackgroundImage(Bitmap bitmap,Rect rect) {
        backgroundImage = bitmap;
    }

    public Bitmap getbackgroundImage() {
        return backgroundImage;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean consumed = true;
        // Drawing mode sends every event to the DrawingTool and redraws after each one, and the
        // TouchController sees none of them.
        if (drawingMode) {
            if (drawingTool != null)
                drawingTool.onTouchEvent(event);
            invalidate();
        } else {
            // A finger lift is also passed to the frame, once one is set, as a tap, before gesture
            // handling.
            if (event.getAction() == MotionEvent.ACTION_UP && frameObject != null) {
                frameObject.handleTap(
                        getContext(), event.getX(), event.getY());
            }

            // Outside drawing mode the controller's answer becomes this view's return value; in
            // drawing mode every event counts as consumed.
            consumed = touchController.onTouchEvent(event);
        }

        return consumed;
    }

    @Override
    public Object getObjectAt(TouchPoint touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();

        int imageCount = images.size();
        // topmost object under the point wins
        for (int i = imageCount - 1; i >= 0; i--) {
            Object obj = images.get(i);

            if (obj instanceof TextObject) {
                TextObject textObj = (TextObject) obj;
                if (textObj.containsPoint(x, y))
                    return obj;
            } else if (obj instanceof StickerObject) {
                StickerObject stickerObj = (StickerObject) obj;
                if (stickerObj.containsPoint(x, y))
                    return obj;
            }
        }

        // When no sticker or text is hit, the frame is asked what lies under the point; without a
        // frame nothing is hit.
        return frameObject == null ? null : frameObject.getObjectAt(x, y);
    }

    @Override
    public void selectObject(Object touchEntity, TouchPoint touchPoint) {
        this.touchPoint.set(touchPoint);
        invalidate();
    }

    @Override
    public void getPositionAndScale(Object entity, StickerAttributes outTransform) {

        if (entity instanceof TextObject) {
            TextObject textSticker = (TextObject) entity;
            // With flags at 1, the bit worth 2 is clear, so the flag paired with the averaged
            // scale is true and the one paired with the separate x and y scales is false. The bit
            // worth 1 sets the flag paired with the angle. Scales of 1.2 and 0.8 average to 1.0.
            outTransform.set(
                    textSticker.getCenterX(),
                    textSticker.getCenterY(),
                    (flags & 2) == 0,
                    (textSticker.getScaleX() + textSticker.getScaleY()) / 2.0f,
                    (flags & 2) != 0,
                    textSticker.getScaleX(),
                    textSticker.getScaleY(),
                    (flags & 1) != 0,
                    textSticker.getAngle());
        } else {
            // Anything that is not a TextObject is treated as a StickerObject.
            StickerObject sticker = (StickerObject) entity;
            outTransform.set(
                    sticker.getCenterX(),
                    sticker.getCenterY(),
                    (flags & 2) == 0,
                    (sticker.getScaleX() + sticker.getScaleY()) / 2.0f,

                    (flags & 2) != 0,
                    sticker.getScaleX(),
                    sticker.getScaleY(),
                    (flags & 1) != 0,
                    sticker.getAngle());
        }
    }

    @Override
    public boolean setPositionAndScale(Object entity, StickerAttributes transformInfo, TouchPoint touchPoint) {
        this.touchPoint.set(touchPoint);

        boolean success = false;
        if (entity instanceof StickerObject) {
            StickerObject sticker = (StickerObject) entity;
            success = sticker.applyAttributes(transformInfo);
        } else {
            TextObject textSticker = (TextObject) entity;
            success = textSticker.applyAttributes(transformInfo);
        }

        // Redraws only when the object accepted the new attributes, and the result goes back to
        // TouchController.
        if (success)
            invalidate();

        return success;
    }

    @Override
    public void onLongPress(Object touchEntity, TouchPoint touchPoint) {
        // Calls the listener set through setOnLongClickListener without a null check, so one must
        // be set before long presses arrive.
        longPressListener.onLongPress(touchEntity, touchPoint);
    }


    public ArrayList<Object> getImages() {
        return images;
    }


    public ArrayList<Layer> getLayers() {
        return layers;
    }

    public void setLayers(ArrayList<Layer> layers) {
        this.layers = layers;
    }

    public int[] getViewDimension() {
        return new int[]{getWidth(), getHeight()};
    }

    @Override
    protected void onDetachedFromWindow() {
        System.gc();
        super.onDetachedFromWindow();
    }

    /**
     * Needs a laid-out view, since Bitmap.createBitmap rejects a zero size, and a frame, since the
     * output is cropped to the frame rect.
     */
    public Bitmap getBitmapForSave() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(),
                getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The frame's selection is cleared first, and then the whole view, background included, is
        // drawn into the bitmap.
        frameObject.clearSelection();
        draw(canvas);
        // Crops to the frame rect, so anything drawn outside it is dropped; the rect must lie
        // inside the view or createBitmap throws.
        return Bitmap.createBitmap(bitmap,
                frameObject.getFrameRect().left,
                frameObject.getFrameRect().top,
                frameObject.getFrameRect().width(),
                frameObject.getFrameRect().height());

    }

    /*
    Drawing views
     */

    public void setStrokeWidth(int diameter) {
        if (drawingTool != null)
            drawingTool.setStrokeWidth(diameter);
    }

    public void undo() {
        // Redraws only when a drawing tool exists.
        if (drawingTool != null) {
            drawingTool.undo();
            invalidate();
        }
    }

    public void redo() {
        if (drawingTool != null) {
            drawingTool.redo();
            invalidate();
        }
    }

    public int getDrawingColor() {
        return drawingTool.getColor();
    }

    public void setDrawingColor(int color) {
        drawingTool.setColor(color);
    }


    public interface LongPressListener {
        void onLongPress(Object touchEntity, TouchPoint currentTouchPoint);
    }

}
