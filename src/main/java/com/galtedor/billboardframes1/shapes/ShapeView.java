/*
 * A custom View that holds an ordered list of sticker and text objects and draws them over an
 * optional tiled texture. The user can move, scale and rotate them through a TouchController, or
 * sketch over them with a DrawingTool. The images list sets the paint order, and its reverse is
 * the hit-test order, so the last element lies on top and is picked first. drawingMode decides who
 * receives touches: DrawingTool takes every event, and otherwise TouchController calls back into
 * the GestureListener methods here to find, read and update objects.
 */
package com.galtedor.billboardframes1.shapes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galtedor.billboardframes1.objects.DrawingTool;
import com.galtedor.billboardframes1.objects.Layer;
import com.galtedor.billboardframes1.objects.StickerObject;
import com.galtedor.billboardframes1.objects.TextObject;
import com.galtedor.billboardframes1.objects.TouchController;

import java.util.ArrayList;

public class ShapeView extends View implements TouchController.GestureListener {

    /**
     * Entries are created only by the non-sticker branch of addImage, and setLayers can replace
     * the whole list.
     */
    private ArrayList<Layer> layers = new ArrayList<>();
    /**
     * The list holds StickerObject and TextObject instances; onDraw and setPositionAndScale cast
     * anything that is not a TextObject to StickerObject.
     */
    private ArrayList<Object> images = new ArrayList<>();
    private TouchController touchController = new TouchController(this);
    private TouchController.TouchPoint touchPoint = new TouchController.TouchPoint();
    /**
     * These bit flags are read by getPositionAndScale; with the value 1, bit 1 is set and bit 2 is
     * clear.
     */
    private int flags = 1;
    private Paint paint = new Paint();
    private BitmapDrawable backgroundDrawable;
    private int backgroundTextureId;
    private boolean enabled = true;
    /**
     * When true, every touch goes to drawingTool; the activity's menu handlers toggle it.
     */
    private boolean drawingMode = false;
    /**
     * Holds the freehand strokes; onDraw draws it last, so strokes sit above every image.
     */
    DrawingTool drawingTool = new DrawingTool();

    public ShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawingMode(boolean drawingMode) {
        this.drawingMode = drawingMode;
    }

    /**
     * Only this constructor sets a black background; the constructors used for layout inflation do
     * not.
     */
    public ShapeView(Context context) {
        this(context, null);
        setBackgroundColor(Color.BLACK);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    //Add Image to 'images'
    public void addImage(Object o) {
        // Stickers and text are appended, which puts them on top and makes them the element that
        // arrangeImages with true centres.
        if ((o instanceof StickerObject) || (o instanceof TextObject)) {
            images.add(o);
        } else {
            Layer layer = new Layer();

            // Other objects are inserted at the first active element, or before the last element
            // if none is active: with A, B and C all inactive, the loop stops at i = 2 and gives
            // A, B, new, C.
            for (int i = 0; i < images.size(); i++) {
                if ((((StickerObject) images.get(i)).isActive()) || (images.size() == i + 1)) {
                    images.add(i, o);
                    break;
                }
            }
            // An empty list skips the loop, so the object is simply appended.
            if (images.size() == 0)
                images.add(o);

            // The layer index is the count before adding, so the first layer gets 0.
            layer.setIndex(getLayers().size());
            // The thumbnail is forced to 50 by 50 pixels whatever the source aspect ratio.
            layer.setThumbnail(Bitmap.createScaledBitmap(((StickerObject) o).getBitmap(), 50, 50, true));

            getLayers().add(layer);
        }

    }

    //Arrage Image from 'images' arraylist
    public void arrangeImages(Context context, boolean arrangeLastImage, int[] center) {
        final Resources resources = context.getResources();
        int count = images.size();
        // With true, only the last element is moved, and only if it is a sticker.
        if (arrangeLastImage) {
            if (images.get(count - 1) instanceof StickerObject) {
                ((StickerObject) images.get(count - 1)).placeAt(resources, center);
            }
        } else {
            // Otherwise, the code finds index i of the first active element, or of the last
            // element, and centres the element just before it (index 0 stays 0). With four items
            // and index 2 active, index 1 moves.
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i) instanceof StickerObject) {
                    if (((((StickerObject) images.get(i)).isActive()) || (images.size() == i + 1))) {
                        int placeIndex = 0;
                        if (i != 0) {
                            placeIndex = i - 1;
                        } else {
                            placeIndex = i;
                        }
                        // Only a sticker is placed; text keeps its place.
                        if (images.get(placeIndex) instanceof StickerObject)
                            ((StickerObject) images.get(placeIndex)).placeAt(resources, center);
                        return;
                    }
                } else {
                    // Any element that is not a sticker is treated as a TextObject and follows the
                    // same index rule.
                    TextObject text = (TextObject) images.get(i);
                    if (text.isActive() || images.size() == i + 1) {
                        int placeIndex = 0;
                        if (i != 0) {
                            placeIndex = i - 1;
                        } else {
                            placeIndex = i;
                        }
                        if (images.get(placeIndex) instanceof StickerObject)
                            ((StickerObject) images.get(placeIndex)).placeAt(resources, center);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Return number of images being used(Deprecated)
     */
    @Deprecated
    public int getStickersCount() {
        // Text objects are counted here as well as stickers.
        return images.size();
    }

    public int getLayersCount() {
        return layers.size();
    }

    /**
     * Overloads View.setOnLongClickListener with a different parameter type; onLongPress calls the
     * stored listener.
     */
    public void setOnLongClickListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundDrawable != null) {
            // The bounds are reset on every draw, so the tiled texture covers the whole canvas
            // even after a size change.
            backgroundDrawable.setBounds(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()));
            backgroundDrawable.draw(canvas);
        }

        int size = images.size();
        // Elements are drawn in list order, so later elements paint over earlier ones.
        for (int i = 0; i < size; i++) {
            Object o = images.get(i);
            if (o instanceof TextObject) {
                TextObject text = (TextObject) o;
                text.draw(canvas);
            } else {
                StickerObject sticker = (StickerObject) o;
                sticker.draw(canvas);
            }
        }

        // Strokes are drawn after every image, so they always appear on top.
        if (drawingTool != null) {
            drawingTool.draw(canvas);
        }
    }

    public void setBackgroundTexture(int resId) {
        backgroundTextureId = resId;
        // The decoded bitmap is tiled by REPEAT on both axes rather than stretched to the view.
        backgroundDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resId));
        backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawingMode) {
            if (drawingTool != null) {
                drawingTool.onTouchEvent(event);
            }
            invalidate();
            // Returning true keeps the rest of the gesture coming to this view while drawing.
            return true;
        } else {
            // Outside drawing mode, the TouchController decides whether the event is consumed.
            return touchController.onTouchEvent(event);
        }
    }

    @Override
    public Object getObjectAt(TouchController.TouchPoint touchPoint) {
        final float x = touchPoint.getX();
        final float y = touchPoint.getY();
        // The search runs from the end, the reverse of paint order, so the topmost object under
        // the point wins; null means nothing was hit.
        for (int i = images.size() - 1; i >= 0; i--) {
            Object o = images.get(i);
            if (o instanceof TextObject) {
                if (((TextObject) o).containsPoint(x, y)) {
                    return o;
                }
            } else if (o instanceof StickerObject) {
                if (((StickerObject) o).containsPoint(x, y)) {
                    return o;
                }
            }
        }
        return null;
    }

    @Override
    public void selectObject(Object o, TouchController.TouchPoint touchPoint) {
        this.touchPoint.set(touchPoint);
        invalidate();
    }

    @Override
    public void getPositionAndScale(Object o, StickerObject.StickerAttributes attrs) {
        if (o instanceof TextObject) {
            final TextObject text = (TextObject) o;
            // The single scale passed is the mean of the x and y scales, so 2.0 and 1.0 give 1.5.
            // With flags at 1, (flags & 2) == 0 is true, (flags & 2) != 0 is false and (flags & 1)
            // != 0 is true.
            attrs.set(
                    text.getCenterX(),
                    text.getCenterY(),
                    (flags & 2) == 0,
                    (text.getScaleX() + text.getScaleY()) / 2.0F,
                    (flags & 2) != 0,
                    text.getScaleX(),
                    text.getScaleY(),
                    (flags & 1) != 0,
                    text.getAngle());
        } else {
            final StickerObject sticker = (StickerObject) o;

            // Stickers get the same argument layout as text above.
            attrs.set(
                    sticker.getCenterX(),
                    sticker.getCenterY(),
                    (flags & 2) == 0,
                    (sticker.getScaleX() + sticker.getScaleY()) / 2.0F,
                    (flags & 2) != 0,
                    sticker.getScaleX(),
                    sticker.getScaleY(),
                    (flags & 1) != 0,
                    sticker.getAngle());
        }
    }

    @Override
    public boolean setPositionAndScale(Object o, StickerObject.StickerAttributes attrs, TouchController.TouchPoint touchPoint) {
        this.touchPoint.set(touchPoint);
        boolean ret;

        if (o instanceof StickerObject) {
            ret = ((StickerObject) o).applyAttributes(attrs);
        } else {
            ret = ((TextObject) o).applyAttributes(attrs);
        }

        // The view redraws only when the object reports that it applied the attributes, and the
        // same result goes back to the TouchController.
        if (ret) {
            invalidate();
        }
        return ret;
    }

    @Override
    public void onLongPress(Object o, TouchController.TouchPoint touchPoint) {
        // setOnLongClickListener must have been called first; MainScreenShape does this in
        // onCreate.
        longClickListener.onLongClick(o, touchPoint);
    }

    /**
     * The long click listener.
     */
    public interface LongClickListener {
        void onLongClick(Object item, TouchController.TouchPoint touchPoint);
    }

    private LongClickListener longClickListener;

    public ArrayList<Object> getImages() {
        // The live list is returned, so changes made by callers alter what is drawn.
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


    public Bitmap getBitmapForSave() {
        // Creates a bitmap of the current view size, with 8 bits per channel as on screen.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw runs the full View pipeline, including the background colour and onDraw, into the
        // bitmap. ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1920 view needs about 8.3 MB. A
        // zero width or height before layout makes createBitmap throw IllegalArgumentException.
        draw(canvas);
        return bitmap;
    }

    public void setStrokeWidth(int strokeWidth) {
        if (drawingTool != null) {
            // EraseStrokeListener calls this with the seek bar value, which ranges from 0 to 50.
            drawingTool.setStrokeWidth(strokeWidth);
        }
    }

    public void undo() {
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

    public void setDrawingColor(int color){
        // The colour is stored without a redraw; it takes effect on the next strokes drawn.
        drawingTool.setColor(color);
    }


}
