package com.galtedor.billboardframes1.freecollage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

/**
 * Draws a tiled background, stickers and text objects in list order, then freehand strokes;
 * touches go to the drawing tool in drawing mode and to the gesture controller otherwise.
 */
public class FreeCollageView extends View implements TouchController.GestureListener {
    private LongClickListener longClickListener;
    private BitmapDrawable backgroundDrawable;
    private int textureId;
    /**
     * Holds StickerObject and TextObject entries; list order is draw order, and hit-testing runs
     * from last to first so the topmost wins.
     */
    private ArrayList<Object> images;
    private TouchController touchHandler;
    private TouchController.TouchPoint touchPoint;
    private boolean enabled;
    /**
     * Bit 1 enables rotation and bit 2 enables separate x and y scaling instead of uniform
     * scaling; the default 1 allows rotation with uniform scaling.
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

    public FreeCollageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.layers = new ArrayList();
        this.images = new ArrayList();
        this.touchHandler = new TouchController(this);
        this.touchPoint = new TouchController.TouchPoint();
        this.enabled = true;
        this.flags = 1;
        this.paint = new Paint();
        this.drawingMode = false;
        drawingTool = new DrawingTool();
    }

    public FreeCollageView(Context context) {
        this(context, (AttributeSet) null);
        // Opaque black background used only when the view is built from code.
        setBackgroundColor(-16777216);
    }

    public FreeCollageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void addSticker(Object stickerObject) {
        // Stickers and text are appended on top; any other object goes to the insertion loop
        // below, which casts every entry to StickerObject.
        if (stickerObject instanceof StickerObject || stickerObject instanceof TextObject) {
            images.add(stickerObject);
            return;
        } else {
            Layer object = new Layer();
            for (int i = 0; i < images.size(); i++) {
                if (((StickerObject) images.get(i)).isActive() || images.size() == (i + 1)) {
                    images.add(i, stickerObject);
                    break;
                }
            }
            if (images.size() == 0) {
                images.add(stickerObject);
            }
            // With 3 layers the new index is 3; with none it is 0.
            object.setIndex(getLayers().size());
            // The new object must be a StickerObject for its 50x50 thumbnail.
            object.setThumbnail(Bitmap.createScaledBitmap(((StickerObject) stickerObject).getBitmap(), 50, 50, true));
            getLayers().add(object);
        }
    }

    /**
     * Positions one sticker at centerPoint; with showOnlyLast it is the newest entry and is
     * skipped if that entry is text.
     */
    public void arrangeStickers(Context context, boolean showOnlyLast, int[] centerPoint) {
        boolean highestLayer = false;
        Resources resources = context.getResources();
        int stickersCount = this.images.size();
        if (showOnlyLast) {
            // The list must be non-empty here, or the index -1 throws.
            if (this.images.get(stickersCount - 1) instanceof StickerObject) {
                ((StickerObject) this.images.get(stickersCount - 1)).placeAt(resources, centerPoint);
                return;
            }
            return;
        }
        for (int i = 0; i < this.images.size(); i++) {
            if (images.get(i) instanceof StickerObject) {
                if (((StickerObject) this.images.get(i)).isActive() || images.size() == (i + 1)) {
                    // Only a sticker is placed; text keeps its place.
                    if (this.images.get(i != 0 ? i - 1 : i) instanceof StickerObject)
                        ((StickerObject) this.images.get(i != 0 ? i - 1 : i)).placeAt(resources, centerPoint);
                    break;
                }
            } else {
                if (((TextObject) this.images.get(i)).isActive() || images.size() == (i + 1)) {
                    highestLayer = true;
                } else {
                    highestLayer = false;
                }
                if (highestLayer) {
                    if (this.images.get(i != 0 ? i - 1 : i) instanceof StickerObject)
                        ((StickerObject) this.images.get(i != 0 ? i - 1 : i)).placeAt(resources, centerPoint);
                    break;
                }
            }
        }
    }

    @Deprecated
    public int getStickersCount() {
        return this.images.size();
    }

    public int getLayersCount() {
        return this.layers.size();
    }

    public void setOnLongClickListener(LongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is stretched over the whole canvas and tiled by setBackgroundTexture.
        if (this.backgroundDrawable != null && this.backgroundDrawable != null) {
            this.backgroundDrawable.setBounds(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()));
            this.backgroundDrawable.draw(canvas);
        }
        int imageCount = this.images.size();
        for (int i = 0; i < imageCount; i++) {
            if (images.get(i) instanceof TextObject) {
                ((TextObject) this.images.get(i)).draw(canvas);
            } else {
                ((StickerObject) this.images.get(i)).draw(canvas);
            }
        }
        // Strokes are drawn after the stickers, so they always lie on top.
        if (drawingTool != null) {
            drawingTool.draw(canvas);
        }
    }


    public void setBackgroundTexture(int drawable) {
        this.textureId = drawable;
        this.backgroundDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), drawable));
        // Repeating in both directions lets a small texture fill any view size.
        this.backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In drawing mode every event is consumed, so stickers cannot be moved until the mode is
        // turned off.
        if (drawingMode) {
            if (drawingTool != null) {
                drawingTool.onTouchEvent(event);
            }
            invalidate();
            return true;
        } else {
            return this.touchHandler.onTouchEvent(event);
        }
    }

    @Override
    public Object getObjectAt(TouchController.TouchPoint p) {
        float x = p.getX();
        float y = p.getY();
        // Searching from the end returns the topmost item under the point; null means nothing was
        // hit.
        for (int i = this.images.size() - 1; i >= 0; i--) {
            Object s = this.images.get(i);
            if (s instanceof TextObject) {
                if (!((TextObject) s).containsPoint(x, y)) {
                    continue;
                }
            } else if (!(s instanceof StickerObject)) {
                continue;
            } else if (!((StickerObject) s).containsPoint(x, y)) {
                continue;
            }
            return s;
        }
        return null;
    }

    @Override
    public void selectObject(Object h, TouchController.TouchPoint p) {
        this.touchPoint.set(p);
        invalidate();
    }

    @Override
    public void getPositionAndScale(Object obj, StickerObject.StickerAttributes attributes) {
        boolean z = false;
        if (obj instanceof TextObject) {
            TextObject imageObject = (TextObject) obj;
            // Passes the current centre, scales and angle as the gesture's start state, with the
            // flag bits choosing uniform or separate scaling and rotation.
            attributes.set(imageObject.getCenterX(), imageObject.getCenterY(), (this.flags & 2) == 0, (imageObject.getScaleX() + imageObject.getScaleY()) / 2.0f, (this.flags & 2) != 0, imageObject.getScaleX(), imageObject.getScaleY(), (this.flags & 1) != 0, imageObject.getAngle());
            return;
        }
        StickerObject imageObject2 = (StickerObject) obj;
        if ((this.flags & 1) != 0) {
            z = true;
        }
        attributes.set(imageObject2.getCenterX(), imageObject2.getCenterY(), (this.flags & 2) == 0, (imageObject2.getScaleX() + imageObject2.getScaleY()) / 2.0f, (this.flags & 2) != 0, imageObject2.getScaleX(), imageObject2.getScaleY(), z, imageObject2.getAngle());
    }

    @Override
    public boolean setPositionAndScale(Object imageObject, StickerObject.StickerAttributes attributes, TouchController.TouchPoint point) {
        boolean result;
        this.touchPoint.set(point);
        if (imageObject instanceof StickerObject) {
            result = ((StickerObject) imageObject).applyAttributes(attributes);
        } else {
            result = ((TextObject) imageObject).applyAttributes(attributes);
        }
        // Redraws only when the object accepted the transform.
        if (result) {
            invalidate();
        }
        return result;
    }

    @Override
    public void onLongPress(Object sticker, TouchController.TouchPoint point) {
        // No null check: a listener must be set before any long press reaches the view.
        this.longClickListener.onStickerLongPress(sticker, point);
    }

    public interface LongClickListener {
        void onStickerLongPress(Object sticker, TouchController.TouchPoint point);
    }

    public ArrayList<Object> getImages() {
        return this.images;
    }

    public ArrayList<Layer> getLayers() {
        return this.layers;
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
        // ARGB_8888 keeps alpha at the screen's colour depth, and draw renders background,
        // stickers and strokes into the saved image.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public void setStrokeWidth(int progress) {
        if (drawingTool != null) {
            drawingTool.setStrokeWidth(progress);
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
}
