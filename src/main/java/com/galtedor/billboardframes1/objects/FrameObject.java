package com.galtedor.billboardframes1.objects;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galtedor.billboardframes1.c.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A catalog frame: art with one window per photo. Once set up for a view, each window holds its
 * photo as a StickerObject, drawn clipped to the window under the art.
 */
public class FrameObject {

    private int id;
    private String name;
    private int width;
    private int height;
    private List<Rect> windows;
    private String source;
    private boolean preloaded;
    private Bitmap bitmap;

    private List<String> imagePaths;
    private Rect frameRect = new Rect();
    private List<Rect> placedWindows = new ArrayList<>();
    private List<StickerObject> photos = new ArrayList<>();
    private int selectedWindow = -1;
    private Paint outlinePaint = new Paint();

    /**
     * windows are in the same units as width and height. setup scales them into the view.
     */
    public FrameObject(int id, String name, int width, int height, List<Rect> windows, String source, boolean preloaded) {
        this.id = id;
        this.name = name;
        this.width = width;
        this.height = height;
        this.windows = windows;
        this.source = source;
        this.preloaded = preloaded;
    }

    // Copies the catalog data and the art; the photos and the layout are not copied.
    public FrameObject(FrameObject other) {
        // The windows list is shared with the original, not copied.
        this(other.id, other.name, other.width, other.height, other.windows, other.source, other.preloaded);
        this.bitmap = other.bitmap;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public String getSource() {
        return source;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    /**
     * Lays the frame out in the view (null bounds: fitted, aspect kept, centred) and places photo i
     * in window i so it covers it; with fewer photos than windows they repeat from the first.
     */
    public void setup(Context context, Rect bounds, int viewWidth, int viewHeight) {
        if (bounds != null) {
            frameRect = new Rect(bounds);
        } else {
            // The fit keeps the aspect ratio. A 1000x1500 frame in a 1080x1920 view gives fit
            // 1.08, a size of 1080x1620 and a top of 150.
            float fit = Math.min((float) viewWidth / width, (float) viewHeight / height);
            int w = Math.round(width * fit);
            int h = Math.round(height * fit);
            int left = (viewWidth - w) / 2;
            int top = (viewHeight - h) / 2;
            frameRect = new Rect(left, top, left + w, top + h);
        }
        float sx = (float) frameRect.width() / width;
        float sy = (float) frameRect.height() / height;
        Resources res = context.getResources();
        placedWindows = new ArrayList<>();
        photos = new ArrayList<>();
        // A new setup drops the selection, because the windows may have moved.
        selectedWindow = -1;
        for (int i = 0; i < windows.size(); i++) {
            Rect win = windows.get(i);
            // x and y scale separately, so explicit bounds with another aspect ratio stretch the
            // windows along with the art.
            Rect placed = new Rect(frameRect.left + Math.round(win.left * sx), frameRect.top + Math.round(win.top * sy),
                    frameRect.left + Math.round(win.right * sx), frameRect.top + Math.round(win.bottom * sy));
            placedWindows.add(placed);
            StickerObject photo = null;
            // With no paths or an empty window the photo stays null, which keeps photos
            // index-aligned with placedWindows.
            if (imagePaths != null && !imagePaths.isEmpty() && !placed.isEmpty()) {
                // Photos repeat by index: three windows with two paths take photos 0, 1 and 0.
                Bitmap image = BitmapUtils.decodeSampledBitmap(imagePaths.get(i % imagePaths.size()), placed.width(), placed.height());
                if (image != null) {
                    photo = new StickerObject(image, res);
                    // The larger ratio makes the photo cover its window. Any overflow is clipped
                    // in draw.
                    float cover = Math.max((float) placed.width() / image.getWidth(), (float) placed.height() / image.getHeight());
                    photo.placeAt(res, placed.centerX(), placed.centerY(), cover, cover);
                }
            }
            photos.add(photo);
        }
    }

    public Rect getFrameRect() {
        return frameRect;
    }

    public void draw(Canvas canvas) {
        for (int i = 0; i < placedWindows.size(); i++) {
            if (photos.get(i) != null) {
                canvas.save();
                canvas.clipRect(placedWindows.get(i));
                photos.get(i).draw(canvas);
                canvas.restore();
            }
        }
        if (bitmap != null) {
            // The art is drawn after the photos, so it covers everything outside the windows.
            canvas.drawBitmap(bitmap, null, frameRect, null);
        }
        if (selectedWindow >= 0) {
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setStrokeWidth(4);
            outlinePaint.setColor(Color.YELLOW);
            canvas.drawRect(placedWindows.get(selectedWindow), outlinePaint);
        }
    }

    // The photo whose window holds the point, or null.
    public Object getObjectAt(float x, float y) {
        int i = windowAt(x, y);
        return i < 0 ? null : photos.get(i);
    }

    public void handleTap(Context context, float x, float y) {
        int i = windowAt(x, y);
        if (i >= 0) {
            // A tap outside every window keeps the current selection.
            selectedWindow = i;
        }
    }

    // The outline is a cue on the screen: saving clears it so the picture shows none.
    public void clearSelection() {
        selectedWindow = -1;
    }

    private int windowAt(float x, float y) {
        for (int i = 0; i < placedWindows.size(); i++) {
            // Points are truncated to int. Where windows overlap, the lowest index wins.
            if (placedWindows.get(i).contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }
}
