/*
 * Custom view that composes the edited picture from a tiled background texture, one frame, a
 * stacked list of stickers and text, and a freehand drawing overlay, drawn in that order. Touches
 * go to the drawing overlay when drawing mode is on. Otherwise they go to a TouchController, which
 * calls back into this view to hit-test, read and apply position, scale and angle. The index order
 * of the shared stickers list is both the drawing order and the reverse of the hit-test order, so
 * later entries appear on top and are picked first. getBitmapForSave renders the same layers off
 * screen and crops the result to the frame.
 */
package com.galtedor.billboardframes1.frames;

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
import com.galtedor.billboardframes1.objects.FrameObject;
import com.galtedor.billboardframes1.objects.Layer;
import com.galtedor.billboardframes1.objects.StickerObject;
import com.galtedor.billboardframes1.objects.TextObject;
import com.galtedor.billboardframes1.objects.TouchController;

import java.util.ArrayList;

public class FrameView extends View implements TouchController.GestureListener {

    private ArrayList<Layer> layers = new ArrayList();
    /**
     * Typed as Object because it mixes StickerObject and TextObject entries; readers test or cast
     * each entry as one of the two.
     */
    private ArrayList<Object> stickers = new ArrayList();

    private TouchController touchHandler = new TouchController(this);
    private TouchController.TouchPoint touchPoint = new TouchController.TouchPoint();
    private boolean interactive = true;
    /**
     * Bit flags read in getPositionAndScale, where bit 1 and bit 2 choose the booleans passed to
     * the attributes. With the value 1, bit 1 is set and bit 2 is clear.
     */
    private int flags = 1;

    private Paint paint = new Paint();
    private OnLongClickListener longClickListener;

    private boolean drawingMode = false;
    DrawingTool drawingOverlay = new DrawingTool();
    private FrameObject frameObject;
    private int backgroundTextureRes;
    private BitmapDrawable backgroundDrawable;


    public void setDrawingMode(boolean drawingMode) {
        this.drawingMode = drawingMode;
    }

    public FrameView(Context context) {
        this(context, null);
        // Only this constructor sets a black background; the layout-inflation constructors leave
        // the default.
        setBackgroundColor(Color.BLACK);
    }

    public FrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Stickers and text are appended; any other object is inserted before the first active sticker and gets a thumbnail layer.
    public void addSticker(Object sticker){
        if (sticker instanceof StickerObject || sticker instanceof TextObject) {

            stickers.add(sticker);
        }
        else {
            Layer layer = new Layer();
            // Stops at the first active entry, or at the last entry when none is active, and
            // inserts there, pushing that entry up one place. With three entries and none active,
            // the new object goes in at index 2, ahead of the old last entry.
            for(int i =0;i<stickers.size();i++) {
                if (((StickerObject)stickers.get(i)).isActive()||stickers.size()==i+1) {
                    stickers.add(i, sticker);
                    break;
                }
            }
            // An empty list skips the loop entirely, so the object is appended here instead.
            if(stickers.size()==0){

                stickers.add(sticker);
            }
            // The index is the size before the add, so layers are numbered 0, 1, 2 in order.
            layer.setIndex(this.getLayers().size());
            layer.setThumbnail(Bitmap.createScaledBitmap(((StickerObject)sticker).getBitmap(),50,50,true));
            getLayers().add(layer);
        }
    }

    // Places either the newest sticker or the one before the first active entry at the given point.
    public void alignStickers(Context context,boolean latest,int[] point){
        Resources resources = context.getResources();
        int stickerCount=stickers.size();
        if(latest)
        {
            // Only the last entry is moved, and only when it is a StickerObject; a text entry at
            // the end is left as it is.
            if(stickers.get(stickerCount-1) instanceof StickerObject)
                ((StickerObject)stickers.get(stickerCount-1)).placeAt(resources,point);
        }
        else {
            // This is the same search as in addSticker: stop at the first active entry or at the
            // last entry, then place the entry just before it. With entries A, B, C and B active,
            // i is 1 and A is placed. With none active, i is 2 and B is placed. At i 0 the entry
            // itself is placed.
            for(int i =0;i<stickers.size();i++) {
                if (stickers.get(i) instanceof StickerObject) {
                    if (((StickerObject)stickers.get(i)).isActive() || stickers.size() == i + 1) {
                        // Only a sticker is placed; text keeps its place.
                        if (stickers.get(i != 0 ? i - 1 : 0) instanceof StickerObject)
                            ((StickerObject) stickers.get(i != 0 ? i - 1 : 0)).placeAt(resources,point);
                        break;
                    }
                }
                else {
                    if (((TextObject)stickers.get(i)).isActive() || stickers.size() == i + 1) {
                        if (stickers.get(i != 0 ? i - 1 : 0) instanceof StickerObject)
                            ((StickerObject) stickers.get(i != 0 ? i - 1 : 0)).placeAt(resources,point);
                        break;
                    }
                }
            }
        }
    }
    @Deprecated
    public int getStickersCount() {
        return stickers.size();
    }

    public int getLayersCount(){
        return layers.size();
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are reset on every draw, so the tiled texture covers the whole canvas even
        // after a size change.
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()));
            backgroundDrawable.draw(canvas);
        }
        if (frameObject != null) {
            frameObject.draw(canvas);
        }

        // The size is read once before the loop. Entries are drawn in list order, so later ones
        // overlap earlier ones, and any entry that is not text is cast as a sticker.
        for (int i = 0, sz = stickers.size(); i < sz; i++) {
            if (stickers.get(i) instanceof TextObject)
                ((TextObject)stickers.get(i)).draw(canvas);
            else
                ((StickerObject) stickers.get(i)).draw(canvas);
        }

        // The overlay is drawn last, so strokes sit above the frame and every sticker.
        if (drawingOverlay!=null)
        {
            drawingOverlay.draw(canvas);
        }
    }

    public FrameObject getmFrameObject() {
        return frameObject;
    }

    public void setmFrameObject(FrameObject frameObject) {
        this.frameObject = frameObject;
    }

    public void setBackgroundTexture(int texture) {
        backgroundTextureRes = texture;
        // The decoded bitmap is wrapped in a drawable that repeats in both directions, and
        // invalidate schedules a redraw that uses it.
        backgroundDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), texture));
        backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // In drawing mode the event goes only to the overlay and true is returned, so the view
        // keeps getting the rest of the gesture while the frame and the controller never see it.
        if (drawingMode) {
            if (drawingOverlay != null) {
                drawingOverlay.onTouchEvent(motionEvent);
            }
            invalidate();
        }
        else {
            // The tap reaches the frame, once one is set, before the gesture controller sees the
            // event.
            if(motionEvent.getAction()==MotionEvent.ACTION_UP && frameObject != null)
               frameObject.handleTap(getContext(),motionEvent.getX(),motionEvent.getY());
            // The controller's return value decides whether the later events of this gesture
            // arrive here.
            return touchHandler.onTouchEvent(motionEvent);
        }
        return true;
    }

    @Override
    public Object getObjectAt(TouchController.TouchPoint touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();
        Object res;
        // The walk starts at the end of the list, so the topmost drawn entry wins when several
        // entries overlap the point.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            res = stickers.get(i);
            if (res instanceof TextObject ? ((TextObject) res).containsPoint(x, y) : res instanceof StickerObject && ((StickerObject) res).containsPoint(x, y))
                return res;
        }
        // Falls through to the frame, if one is set, when no sticker or text is hit.
        res = frameObject == null ? null : frameObject.getObjectAt(x, y);
        return res;
    }

    @Override
    public void selectObject(Object holder, TouchController.TouchPoint touchPoint) {
        this.touchPoint.set(touchPoint);
        invalidate();
    }

    @Override
    public void getPositionAndScale(Object entity, StickerObject.StickerAttributes attrs){
        if (entity instanceof TextObject) {
            TextObject text = (TextObject)entity;
            // The scale is the mean of the two axes, so a scaleX of 1.0 and a scaleY of 2.0 give
            // 1.5. With flags at 1, the three booleans passed are true, false and true.
            attrs.set(text.getCenterX(), text.getCenterY(), (flags&2)==0, (text.getScaleX()+text.getScaleY())/2.0F, (flags&2)!=0, text.getScaleX(), text.getScaleY(), (flags&1)!=0, text.getAngle());
        } else {
            StickerObject sticker = (StickerObject)entity;
            attrs.set(sticker.getCenterX(), sticker.getCenterY(), (flags&2)==0, (sticker.getScaleX()+sticker.getScaleY())/2.0F, (flags&2)!=0, sticker.getScaleX(), sticker.getScaleY(), (flags&1)!=0, sticker.getAngle());
        }
    }

    @Override
    public boolean setPositionAndScale(Object entity, StickerObject.StickerAttributes attrs, TouchController.TouchPoint touchPoint){
        this.touchPoint.set(touchPoint);
        // Any entity that is not a StickerObject is cast as a TextObject, and the view is redrawn
        // only when applyAttributes returns true.
        boolean res = entity instanceof StickerObject? ((StickerObject)entity).applyAttributes(attrs):((TextObject)entity).applyAttributes(attrs);
        if (res)
            invalidate();
        return res;
    }

    @Override
    public void onLongPress(Object holder, TouchController.TouchPoint touchPoint) {
        // The listener must be set through setOnLongClickListener before a long press reaches this
        // method.
        longClickListener.onLongClick(holder, touchPoint);
    }
    public ArrayList<Object> getImages(){
        // Returns the list itself, so adding or removing through it changes what is drawn and
        // hit-tested.
        return stickers;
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

    public static interface OnLongClickListener {
        void onLongClick(Object holder, TouchController.TouchPoint touchPoint);
    }

    public Bitmap getBitmapForSave() {
        // ARGB_8888 keeps 8 bits per channel, so saved colours match what is shown on screen.
        Bitmap bitmap=Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        // A frame must be set. Its selection is cleared first, so selection marks do not end up in
        // the saved image.
        frameObject.clearSelection();
        this.draw(canvas);
        // The full-view render is cropped to the frame rectangle, which must lie inside the view.
        // A 1080 by 1920 view with a frame rect at left 40 and top 200, sized 1000 by 1000, gives
        // a 1000 by 1000 bitmap starting at (40, 200).
        bitmap=Bitmap.createBitmap(bitmap,frameObject.getFrameRect().left,frameObject.getFrameRect().top,frameObject.getFrameRect().width(),frameObject.getFrameRect().height());
        return bitmap;
    }

    public void setStrokeWidth(int strokeWidth)
    {
        if (drawingOverlay!=null)
        {
            drawingOverlay.setStrokeWidth(strokeWidth);
        }
    }

    /**
     * Each undo or redo on the overlay is followed by invalidate, so the change shows at once.
     */
    public void undo() {

        if (drawingOverlay!=null)
        {
            drawingOverlay.undo();
            invalidate();
        }
    }

    public void redo() {
        if (drawingOverlay!=null)
        {
            drawingOverlay.redo();
            invalidate();
        }

    }

    public int getDrawingColor() {
        return drawingOverlay.getColor();
    }

    public void setDrawingColor(int color){
        drawingOverlay.setColor(color);
    }
}
