package com.galtedor.billboardframes1.filmstrips;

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

import com.galtedor.billboardframes1.objects.TouchController;
import com.galtedor.billboardframes1.objects.DrawingTool;
import com.galtedor.billboardframes1.objects.FrameObject;
import com.galtedor.billboardframes1.objects.StickerObject;
import com.galtedor.billboardframes1.objects.Layer;
import com.galtedor.billboardframes1.objects.TextObject;

import java.util.ArrayList;

/**
 * Canvas that draws a background texture, an optional frame, stickers and texts in list order,
 * then freehand strokes on top. Touches go either to the stroke drawer or to the touch controller,
 * depending on drawing mode.
 */
public class FilmStripsView extends View implements TouchController.GestureListener {
	/**
	 * Users of this view may implement this interface to be notified when a sticker has been long
	 * clicked.
	 */
	public interface StickerLongClickListener {
		void onLongClick(Object sticker, TouchController.TouchPoint touchPoint);
	}

	// Layers
	private ArrayList<Layer> layers = new ArrayList<>();

	// Frames
	private FrameObject frameObject;

	// Stickers and texts
	private ArrayList<Object> images = new ArrayList<>();

	// Touch events are handled by the touchController, which calls back the
	// listener methods of this class.
	private TouchController touchController = new TouchController(this);
	private TouchController.TouchPoint touchPoint = new TouchController.TouchPoint();

	// Background texture Resource ID
	private int textureResId;

	// Image of background texture
	private BitmapDrawable backgroundTexture;

	// Callback object that has to be implemented by the calling activity in order to notify it about
	// long click events.
	private StickerLongClickListener longClickListener;

	private boolean enabled = true;
	private int flags = 1;

	private Paint paint = new Paint();

	// If currently in drawingMode then only drawing is considered to be active
	// otherwise touch is considered to be active
	public void setDrawingMode(boolean drawingMode) {
		this.drawingMode = drawingMode;
	}

	private boolean drawingMode = false;


	public FilmStripsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FilmStripsView(Context context) {
		this(context, null);
		setBackgroundColor(Color.BLACK);
	}

	public FilmStripsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void addSticker(Object sticker) {
		if (sticker instanceof StickerObject || sticker instanceof TextObject) {
			images.add(sticker);
			return;
		}

		Layer layer = new Layer();

		// Insert before the first item on top, or before the last item
		for (int i = 0; i < images.size(); i++) {
			// Every entry is cast to StickerObject here, so a TextObject in the list would throw
			// ClassCastException. When nothing is on top, the new item goes in just before the
			// last one, not after it.
			if (((StickerObject) images.get(i)).isActive() || images.size() == i + 1) {
				images.add(i, sticker);
				break;
			}
		}

		// First image
		if (images.size() == 0) {
			images.add(sticker);
		}

		// Add Layer
		layer.setIndex(getLayers().size());
		Bitmap stickerBitmap = ((StickerObject) sticker).getBitmap();
		// The layer thumbnail is always a 50x50 scaled copy, whatever the source aspect ratio.
		Bitmap bitmapResized = Bitmap.createScaledBitmap(stickerBitmap, 50, 50, true);
		layer.setThumbnail(bitmapResized);
		getLayers().add(layer);
	}

	/**
	 * With stickersOnly, only the last item is placed, and only if it is a StickerObject. An empty
	 * list throws IndexOutOfBounds, since size - 1 is -1.
	 */
	public void positionSticker(Context context, boolean stickersOnly, int[] centerPoint) {
		Resources resources = context.getResources();
		int size = images.size();

		if (stickersOnly) {
			if (images.get(size - 1) instanceof StickerObject) {
				((StickerObject) images.get(size - 1)).placeAt(resources, centerPoint);
			}
		} else {
			for (int i = 0; i < images.size(); i++) {
				if (images.get(i) instanceof StickerObject) {
					if (((StickerObject) images.get(i)).isActive()
							|| images.size() == i + 1) {
						// Only a sticker is placed; text keeps its place.
						if (images.get(i != 0 ? i - 1 : i) instanceof StickerObject)
							((StickerObject) images.get(i != 0 ? i - 1 : i)).placeAt(resources,
									centerPoint);
						break;
					}
				} else {
					if (((TextObject) images.get(i)).isActive() || images.size() == i + 1) {
						if (images.get(i != 0 ? i - 1 : i) instanceof StickerObject)
							((StickerObject) images.get(i != 0 ? i - 1 : i)).placeAt(resources,
									centerPoint);
						break;
					}
				}
			}
		}
	}

	/**
	 * @deprecated Returns the number of sticker items managed by this view.
	 * @return item count
	 */
	@Deprecated
	public int getStickersCount() {
		return images.size();
	}

	public int getLayersCount() {
		return layers.size();
	}

	/**
	 * Sets the callback listener used to notify the user of long click events.
	 * @param stickerLongClickListener
	 */
	public void setOnLongClickListener(StickerLongClickListener stickerLongClickListener) {
		this.longClickListener = stickerLongClickListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The texture is stretched over the whole canvas and repeats because of the REPEAT tile
		// mode set in setBackgroundTexture.
		if (backgroundTexture != null) {
			backgroundTexture.setBounds(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()));
			backgroundTexture.draw(canvas);
		}

		if (frameObject != null) {
			frameObject.draw(canvas);
		}

        int size = images.size();

		// Drawn in list order, so later items paint over earlier ones. getObjectAt hit-tests
		// in reverse to match.
		for (int i = 0; i < size; i++) {
			if (images.get(i) instanceof TextObject) {
				((TextObject) images.get(i)).draw(canvas);
			} else {
				((StickerObject) images.get(i)).draw(canvas);
			}
		}


		// Strokes are drawn last, so they always cover frame and stickers.
		if (strokeDrawer != null) {
			strokeDrawer.draw(canvas);
		}
	}


	// Getter of the frame object.
	public FrameObject getmFrameObject() {
		return frameObject;
	}

	// Sets the FrameObject to display.
	public void setmFrameObject(FrameObject newFrameObject) {
		frameObject = newFrameObject;
	}

	public void setBackgroundTexture(int texture) {
		textureResId = texture;
        // Decodes the resource on every call. The previous drawable is simply replaced.
        backgroundTexture = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(),textureResId));
        backgroundTexture.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        invalidate();

    }

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// In drawing mode the touch controller never sees events, so stickers cannot be moved or
		// selected.
		if (drawingMode) {
			if (strokeDrawer != null) {
				strokeDrawer.onTouchEvent(motionEvent);
			}
			invalidate();
			return true;
		} else {
			// The frame gets the click on finger-up before the controller handles the same event.
			if (motionEvent.getAction() == MotionEvent.ACTION_UP && frameObject != null) {
				frameObject.handleTap(getContext(), motionEvent.getX(), motionEvent.getY());
			}
			return touchController.onTouchEvent(motionEvent);
		}

	}

	@Override
	public Object getObjectAt(TouchController.TouchPoint touchPoint) {
		float x = touchPoint.getX();
		float y = touchPoint.getY();
		Object sticker;

		// Check stickers in reverse, so that the last added item is above others
		for (int i = images.size() - 1; i >= 0; i--) {
			sticker = images.get(i);
			if (sticker instanceof TextObject && ((TextObject) sticker).containsPoint(x, y)) {
				return sticker;

			} else if (sticker instanceof StickerObject
					&& ((StickerObject) sticker).containsPoint(x, y)) {
				return sticker;
			}
		}

		// Stickers and texts take precedence over frame regions at the same point.
		if (frameObject == null) {
			return null;
		}

		return frameObject.getObjectAt(x, y);
	}

	@Override
	public void selectObject(Object sticker, TouchController.TouchPoint touchPoint) {

		this.touchPoint.set(touchPoint);

		this.invalidate();
	}

	@Override
	public void getPositionAndScale(Object sticker, StickerObject.StickerAttributes attributes) {
		if (sticker instanceof TextObject) {
			TextObject textObject = (TextObject) sticker;
			attributes.set(
					textObject.getCenterX(),
					textObject.getCenterY(),
					(flags & 2) == 0,
					(textObject.getScaleX() + textObject.getScaleY()) / 2.0F,
					(flags & 2) != 0,
					textObject.getScaleX(),
					textObject.getScaleY(),
					(flags & 1) != 0,
					textObject.getAngle());
		} else {
			StickerObject stickerObject = (StickerObject) sticker;
			attributes.set(
					stickerObject.getCenterX(),
					stickerObject.getCenterY(),
					(flags & 2) == 0,
					(stickerObject.getScaleX() + stickerObject.getScaleY()) / 2.0F,
					(flags & 2) != 0,
					stickerObject.getScaleX(),
					stickerObject.getScaleY(),
					(flags & 1) != 0,
					stickerObject.getAngle());
		}
	}

	@Override
	public boolean setPositionAndScale(Object sticker, StickerObject.StickerAttributes desiredAttributes, TouchController.TouchPoint touchPoint) {

		this.touchPoint.set(touchPoint);

		boolean changed;

		if (sticker instanceof StickerObject) {
			changed = ((StickerObject) sticker).applyAttributes(desiredAttributes);
		} else {
			changed = ((TextObject) sticker).applyAttributes(desiredAttributes);
		}

		if (changed) {
			invalidate();
		}
		return changed;
	}

	@Override
	public void onLongPress(Object sticker, TouchController.TouchPoint touchPoint) {
		// Throws NullPointerException if no listener was set through setOnLongClickListener.
		this.longClickListener.onLongClick(sticker, touchPoint);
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
		return new int[] {
				getWidth(), getHeight()
		};
	}

	@Override
	protected void onDetachedFromWindow() {
		// Runs before the superclass detach logic.
		System.gc();
		super.onDetachedFromWindow();
	}

	public Bitmap getBitmapForSave() {
		// Nothing to crop to without a frame
		if (frameObject == null) {
			return null;
		}

		// Renders the entire view offscreen at ARGB_8888, then crops to the frame bounds. Those
		// bounds must lie inside the view, or createBitmap throws.
		Bitmap dstBitmapView = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(dstBitmapView);
		frameObject.clearSelection();
		draw(canvas);

		return Bitmap.createBitmap(dstBitmapView,
				frameObject.getFrameRect().left,
				frameObject.getFrameRect().top,
				frameObject.getFrameRect().width(),
				frameObject.getFrameRect().height());
	}


	// Drawing tools

	DrawingTool strokeDrawer = new DrawingTool();

	public void setStrokeWidth(int width) {
		if (strokeDrawer != null) {
			strokeDrawer.setStrokeWidth(width);
		}
	}

	public void undo() {
		if (strokeDrawer != null) {
			strokeDrawer.undo();
			invalidate();
		}
	}

	public void redo() {
		if (strokeDrawer != null) {
			strokeDrawer.redo();
			invalidate();
		}
	}

	public int getDrawingColor() {
		return strokeDrawer.getColor();
	}

	public void setDrawingColor(int color) {
		strokeDrawer.setColor(color);
	}
}
