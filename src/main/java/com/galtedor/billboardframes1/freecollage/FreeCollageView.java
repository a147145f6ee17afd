/*
 * Draws a collage of stickers and text objects over a tiled texture background, with freehand
 * strokes from a DrawingTool on top. The images list holds both kinds in paint order, so the last
 * entry is topmost and hit-testing walks it backwards. In drawing mode every touch goes to the
 * DrawingTool; otherwise a TouchController handles it and calls back through the GestureListener
 * methods here to find the object under the finger, read its centre, scale and angle, and write
 * changed values back. Long presses on an object are passed on to a LongClickListener.
 */
package com.galtedor.billboardframes1.freecollage;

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

public class FreeCollageView extends View implements TouchController.GestureListener {
    private LongClickListener longClickListener;
    private BitmapDrawable backgroundDrawable;
    private int textureId;
    /**
     * onDraw casts any entry that is not a TextObject to StickerObject.
     */
    private ArrayList<Object> images;
    private TouchController touchHandler;
    /**
     * One instance, created once and updated with set from each TouchController callback.
     */
    private TouchController.TouchPoint touchPoint;
    private boolean enabled;
    /**
     * The bits with values 1 and 2 feed the boolean arguments of attributes.set in
     * getPositionAndScale; it starts at 1.
     */
    private int flags;
    private Paint paint;
    private ArrayList<Layer> layers;
    private boolean drawingMode;
    DrawingTool drawingTool;

    public int getDrawingColor() {
        return drawingTool.getColor();
    }

    public void setDrawingColor(int drawingColor) {
        drawingTool.setColor(drawingColor);
    }

    public void setDrawingMode(boolean drawingMode) {
        this.drawingMode = drawingMode;
    }

    /**
     * The other constructors end here, so every field is set up however the view is built; it
     * starts in gesture mode with flags 1.
     */
    public FreeCollageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.layers = new ArrayList<>();
        this.images = new ArrayList<>();
        this.touchHandler = new TouchController(this);
        this.touchPoint = new TouchController.TouchPoint();
        this.enabled = true;
        this.flags = 1;
        this.paint = new Paint();
        this.drawingMode = false;
        drawingTool = new DrawingTool();
    }

    public FreeCollageView(Context context) {
        this(context, null);
        // Only views built in code get a black background; views from XML come through the
        // two-argument constructor and keep the background their attributes give.
        setBackgroundColor(Color.BLACK);
    }

    public FreeCollageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void addSticker(Object stickerObject) {
        // Stickers and text are appended, so the newest is drawn on top and hit first.
        if (stickerObject instanceof StickerObject || stickerObject instanceof TextObject) {
            images.add(stickerObject);
            return;
        } else {
            Layer layer = new Layer();
            // Inserts before the first active sticker, or else before the last entry: with three
            // entries and none active the new one goes to index 2.
            for (int i = 0; i < images.size(); i++) {
                if (((StickerObject) images.get(i)).isActive() || images.size() == (i + 1)) {
                    images.add(i, stickerObject);
                    break;
                }
            }
            // The loop body never runs on an empty list, so this is the only add then; after an
            // insert the size is non-zero and this is skipped.
            if (images.size() == 0) {
                images.add(stickerObject);
            }
            // With 3 layers the new index is 3; with none it is 0.
            layer.setIndex(getLayers().size());
            layer.setThumbnail(Bitmap.createScaledBitmap(((StickerObject) stickerObject).getBitmap(), 50, 50, true));
            getLayers().add(layer);
        }
    }

    /**
     * With showOnlyLast only the final entry is placed at centerPoint; otherwise the loop stops at
     * the first active entry or at the last one and places the entry before it.
     */
    public void arrangeStickers(Context context, boolean showOnlyLast, int[] centerPoint) {
        Resources resources = context.getResources();
        int stickersCount = this.images.size();
        if (showOnlyLast) {
            // Needs a non-empty list: with no items get(-1) throws IndexOutOfBoundsException.
            if (this.images.get(stickersCount - 1) instanceof StickerObject) {
                ((StickerObject) this.images.get(stickersCount - 1)).placeAt(resources, centerPoint);
            }
            return;
        }
        for (int i = 0; i < this.images.size(); i++) {
            if (images.get(i) instanceof StickerObject) {
                // With entries A, B, C and none active the loop stops at i = 2 and places B; with
                // a single entry i is 0 and that entry is placed.
                if (((StickerObject) this.images.get(i)).isActive() || images.size() == (i + 1)) {
                    // Only a sticker is placed; text keeps its place.
                    if (this.images.get(i != 0 ? i - 1 : i) instanceof StickerObject)
                        ((StickerObject) this.images.get(i != 0 ? i - 1 : i)).placeAt(resources, centerPoint);
                    break;
                }
            } else {
                // Any entry that is not a StickerObject is cast to TextObject here.
                if (((TextObject) this.images.get(i)).isActive() || images.size() == (i + 1)) {
                    if (this.images.get(i != 0 ? i - 1 : i) instanceof StickerObject)
                        ((StickerObject) this.images.get(i != 0 ? i - 1 : i)).placeAt(resources, centerPoint);
                    break;
                }
            }
        }
    }

    /**
     * Counts every entry, text objects included.
     */
    @Deprecated
    public int getStickersCount() {
        return this.images.size();
    }

    public int getLayersCount() {
        return this.layers.size();
    }

    /**
     * Overloads View.setOnLongClickListener with a different parameter type, so the platform's own
     * long-click listener is left untouched.
     */
    public void setOnLongClickListener(LongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.backgroundDrawable != null) {
            // Bounds are reset to the canvas size on each draw so the REPEAT tiling fills the
            // whole view, also after a resize or when drawing into a saved bitmap.
            this.backgroundDrawable.setBounds(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()));
            this.backgroundDrawable.draw(canvas);
        }
        int imageCount = this.images.size();
        // Painted in list order, so later entries cover earlier ones; getObjectAt walks the same
        // list backwards to match.
        for (int i = 0; i < imageCount; i++) {
            if (images.get(i) instanceof TextObject) {
                ((TextObject) this.images.get(i)).draw(canvas);
            } else {
                ((StickerObject) this.images.get(i)).draw(canvas);
            }
        }
        // Strokes are drawn last, above every sticker and text object.
        if (drawingTool != null) {
            drawingTool.draw(canvas);
        }
    }


    public void setBackgroundTexture(int textureResId) {
        this.textureId = textureResId;
        // Decodes the resource on the calling thread each time a texture is set.
        this.backgroundDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), textureResId));
        this.backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture for drawing, and invalidating on each event
        // redraws the stroke as it grows.
        if (drawingMode) {
            if (drawingTool != null) {
                drawingTool.onTouchEvent(event);
            }
            invalidate();
            return true;
        } else {
            // The TouchController's return value decides whether later events of the gesture reach
            // this view.
            return this.touchHandler.onTouchEvent(event);
        }
    }

    @Override
    public Object getObjectAt(TouchController.TouchPoint touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();
        // Scans from the end so the topmost entry under the point wins where entries overlap;
        // entries of other types are skipped and null means nothing was hit.
        for (int i = this.images.size() - 1; i >= 0; i--) {
            Object sticker = this.images.get(i);
            if (sticker instanceof TextObject) {
                if (!((TextObject) sticker).containsPoint(x, y)) {
                    continue;
                }
            } else if (!(sticker instanceof StickerObject)) {
                continue;
            } else if (!((StickerObject) sticker).containsPoint(x, y)) {
                continue;
            }
            return sticker;
        }
        return null;
    }

    @Override
    public void selectObject(Object sticker, TouchController.TouchPoint touchPoint) {
        // Only the touch point is recorded; the selected object itself is not kept here.
        this.touchPoint.set(touchPoint);
        invalidate();
    }

    @Override
    public void getPositionAndScale(Object sticker, StickerObject.StickerAttributes attributes) {
        if (sticker instanceof TextObject) {
            TextObject textObject = (TextObject) sticker;
            // Scale is the mean of the two axes, e.g. scaleX 1.0 and scaleY 2.0 give 1.5. With
            // flags 1 the third and eighth booleans are true and the fifth is false.
            attributes.set(textObject.getCenterX(), textObject.getCenterY(), (this.flags & 2) == 0, (textObject.getScaleX() + textObject.getScaleY()) / 2.0f, (this.flags & 2) != 0, textObject.getScaleX(), textObject.getScaleY(), (this.flags & 1) != 0, textObject.getAngle());
            return;
        }
        // Anything that is not a TextObject is cast to StickerObject.
        StickerObject stickerObject = (StickerObject) sticker;
        attributes.set(stickerObject.getCenterX(), stickerObject.getCenterY(), (this.flags & 2) == 0, (stickerObject.getScaleX() + stickerObject.getScaleY()) / 2.0f, (this.flags & 2) != 0, stickerObject.getScaleX(), stickerObject.getScaleY(), (this.flags & 1) != 0, stickerObject.getAngle());
    }

    @Override
    public boolean setPositionAndScale(Object sticker, StickerObject.StickerAttributes attributes, TouchController.TouchPoint touchPoint) {
        boolean result;
        this.touchPoint.set(touchPoint);
        if (sticker instanceof StickerObject) {
            result = ((StickerObject) sticker).applyAttributes(attributes);
        } else {
            result = ((TextObject) sticker).applyAttributes(attributes);
        }
        // Redraws only when applyAttributes reports a change, and that same result goes back to
        // the TouchController.
        if (result) {
            invalidate();
        }
        return result;
    }

    @Override
    public void onLongPress(Object sticker, TouchController.TouchPoint point) {
        // setOnLongClickListener(LongClickListener) must be called before the first long press,
        // since the field is used without a null check.
        this.longClickListener.onStickerLongPress(sticker, point);
    }

    public interface LongClickListener {
        void onStickerLongPress(Object sticker, TouchController.TouchPoint point);
    }

    public ArrayList<Object> getImages() {
        // Returns the live list, so changes made by callers show on the next redraw.
        return this.images;
    }

    public ArrayList<Layer> getLayers() {
        // Returns the live list, not a copy.
        return this.layers;
    }

    public void setLayers(ArrayList<Layer> layers) {
        this.layers = layers;
    }

    public int[] getViewDimension() {
        // Both values are 0 until the view has been laid out.
        return new int[]{getWidth(), getHeight()};
    }

    @Override
    protected void onDetachedFromWindow() {
        System.gc();
        super.onDetachedFromWindow();
    }

    /**
     * Width and height must be positive, so calling this before layout makes createBitmap throw
     * IllegalArgumentException.
     */
    public Bitmap getBitmapForSave() {
        // ARGB_8888 keeps alpha at the screen's colour depth, and draw renders background,
        // stickers and strokes into the saved image.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw rather than onDraw also paints the view's own background first.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public void setStrokeWidth(int width) {
        if (drawingTool != null) {
            // No redraw is requested here.
            drawingTool.setStrokeWidth(width);
        }
    }

    public void undo() {
        if (drawingTool != null) {
            drawingTool.undo();
            // Redraws so the result of undo shows at once.
            invalidate();
        }
    }

    public void redo() {
        if (drawingTool != null) {
            drawingTool.redo();
            // Redraws so the result of redo shows at once.
            invalidate();
        }
    }
}
