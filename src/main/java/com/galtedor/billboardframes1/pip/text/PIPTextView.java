/*
 * Custom canvas for the frame editor: it paints, bottom to top, a tiled texture over the whole
 * view, a blurred photo cover-fitted to the frame rect, the frame, the sticker and text items in
 * list order, and the freehand drawing tool. In drawing mode every touch goes to the DrawingTool;
 * otherwise a lift is passed to the frame as a tap and all events go to a TouchController. That
 * controller calls back getObjectAt, getPositionAndScale, setPositionAndScale and onLongPress to
 * move, scale and rotate items. The order of the items list is both the drawing order and,
 * reversed, the hit-test order.
 */
package com.galtedor.billboardframes1.pip.text;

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

import com.galtedor.billboardframes1.objects.FrameObject;
import com.galtedor.billboardframes1.objects.StickerObject;
import com.galtedor.billboardframes1.objects.Layer;
import com.galtedor.billboardframes1.objects.TextObject;
import com.galtedor.billboardframes1.objects.DrawingTool;
import com.galtedor.billboardframes1.objects.TouchController;
import com.galtedor.billboardframes1.objects.TouchController.GestureListener;
import com.galtedor.billboardframes1.objects.TouchController.TouchPoint;
import com.galtedor.billboardframes1.objects.StickerObject.StickerAttributes;

import java.util.ArrayList;

public class PIPTextView extends View implements GestureListener
{
	/**
	 * Null until a frame is picked; onDraw, onTouchEvent and getObjectAt check for that.
	 */
	private FrameObject frameObject;

	
	/**
	 * Null until a texture is chosen, and then drawn over the whole view.
	 */
	private BitmapDrawable backgroundDrawable;
	private int backgroundTextureRes;
	private Bitmap backgroundImage;

	private ArrayList<Layer> layers = new ArrayList<Layer>();
	/**
	 * Holds StickerObject and TextObject items; index 0 is drawn first (bottom) and the last item
	 * is drawn on top and tested first for touches.
	 */
	private ArrayList<Object> images = new ArrayList<Object>();

	/**
	 * Built with this view as its GestureListener, so the gesture callbacks below drive all item
	 * movement.
	 */
	private TouchController				touchHandler		= new TouchController(
			this);
	private TouchPoint					touchPoint			= new TouchPoint();

	private LongClickListener			longClickListener;
	/**
	 * flags bit 1 turns on rotation and bit 2 non-uniform scaling in getPositionAndScale; the value 1
	 * gives uniform scale plus rotation.
	 */
	private boolean						drawEnabled			= true;
	private int							flags				= 1;
	private Paint						paint				= new Paint();
	/**
	 * When true every touch goes to the drawing tool and items cannot be dragged.
	 */
	private boolean						drawingModeFlag		= false;

	DrawingTool							drawingTool			= new DrawingTool();

	/**
	 * Does not redraw; the mode only changes how later touches are routed.
	 */
	public void setDrawingMode(boolean drawingModeFlag)
	{
		this.drawingModeFlag = drawingModeFlag;
	}

	public PIPTextView(Context context)
	{
		// Only this constructor sets black; views inflated from a layout use the two-argument
		// constructor and keep the layout's background.
		this(context, null);
		setBackgroundColor(Color.BLACK);
	}

	public PIPTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public PIPTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

	}

	public void addItem(Object item)
	{
		// Stickers and text are appended, so a new one is drawn on top and is the one alignFrame
		// places when isTop is true.
		if ((item instanceof StickerObject) || (item instanceof TextObject))
		{
			images.add(item);
		}
		else
		{
			Layer layer = new Layer();
			// Inserts at the first index whose item is active, or else at the last index, just
			// below the current top item; e.g. with three inactive items the new one goes to index
			// 2.
			for (int i = 0; i < images.size(); i++)
			{
				if (((StickerObject) images.get(i)).isActive() || images.size() == i + 1)
				{
					images.add(i, item);
					break;
				}
			}

			// With an empty list the loop never runs, so the item is simply appended.
			if (images.size() == 0)
			{
				images.add(item);
			}

			// A layer index is the size of the list before adding: 0, 1, 2 in order.
			layer.setIndex(
					getLayers().size());
			layer.setThumbnail(Bitmap.createScaledBitmap(((StickerObject) item).getBitmap(), 50, 50, true));
			getLayers().add(layer);

		}
	}

	public void alignFrame(Context context, boolean isTop, int[] tapPoint)
	{

		Resources resources = context.getResources();
		if (isTop)
		{
			// The list must not be empty; both callers add an item just before calling this, and
			// only a sticker on top is moved, while text keeps its place.
			if (images.get(images.size() - 1) instanceof StickerObject)
			{
				((StickerObject) images.get(images.size() - 1)).placeAt(resources,
						tapPoint);
			}
		}
		else
		{
			// Finds the first active item, or the last one, and places the sticker at that index
			// when it is the first item, otherwise the sticker just below it.
			for (int i = 0; i < images.size(); i++)
			{
				if (!(images.get(i) instanceof StickerObject))
				{
					if (((TextObject) images.get(i)).isActive() || images.size() == i + 1)
					{
						// Only a sticker is placed; text keeps its place.
						if (i == 0 && images.get(i) instanceof StickerObject)
						{
							((StickerObject) images.get(i)).placeAt(resources,
									tapPoint);
						}
						else if (i != 0 && images.get(i - 1) instanceof StickerObject)
						{
							((StickerObject) images.get(i - 1)).placeAt(resources,
									tapPoint);
						}
						break;
					}
				}
				else
				{
					if (((StickerObject) images.get(i)).isActive() || images.size() == i + 1)
					{
						if (i == 0 && images.get(i) instanceof StickerObject)
						{
							((StickerObject) images.get(i)).placeAt(resources,
									tapPoint);
						}
						else if (i != 0 && images.get(i - 1) instanceof StickerObject)
						{
							((StickerObject) images.get(i - 1)).placeAt(resources,
									tapPoint);
						}
						break;
					}
				}
			}
		}
	}

	// This function is deprecated.
	@Deprecated
	public int getStickersCount()
	{
		return images.size();
	}

	public int getLayersCount()
	{
		return layers.size();
	}

	public void setOnLongClickListener(LongClickListener listener)
	{
		longClickListener = listener;
	}

	private void drawBitmapFit(Canvas canvas, Bitmap bitmap, Rect rect)
	{
		// Cover fit: the larger of the two scale factors makes the bitmap fill the rect, and the
		// overflow is not clipped. A 200 by 100 bitmap into a 400 by 400 rect gives scales 2 and
		// 4, so 4 is used; the bitmap becomes 800 by 400 and is offset to left -200, top 0,
		// centred on the rect.
		RectF viewport = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		float scalex = rect.width() / viewport.width();
		float scaley = rect.height() / viewport.height();
		float scale = scalex > scaley ? scalex : scaley;

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.mapRect(viewport);
		viewport.offsetTo(rect.centerX() - viewport.centerX(), rect.centerY()
                - viewport.centerY());
		canvas.drawBitmap(bitmap, null, viewport, null);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Each layer is painted over the previous one, so this order is the visual stacking order.
		if (backgroundDrawable != null)
		{
			// when background texture is selected
			backgroundDrawable.setBounds(new Rect(0, 0, canvas.getWidth(),
					canvas.getHeight()));
			backgroundDrawable.draw(canvas);
		}

		// Uses the frame's rect, so the background image has to be set only after a frame exists,
		// as onFrameSelected does.
		if (backgroundImage != null)
		{
			drawBitmapFit(canvas, backgroundImage,
                    frameObject.getFrameRect());
		}

		if (frameObject != null)
		{
			frameObject.draw(canvas);
		}

		int len = images.size();
		for (int j = 0; j < len; j++)
		{
			if ((images.get(j) instanceof TextObject))
			{
				((TextObject) images.get(j)).draw(canvas);
			}
			else
			{
				((StickerObject) images.get(j)).draw(canvas);
			}
		}

		if (drawingTool != null)
		{
			drawingTool.draw(canvas);
		}
	}

	public FrameObject getmFrameObject()
	{
		return frameObject;
	}

	public void setmFrameObject(FrameObject frameObject)
	{
		this.frameObject = frameObject;

	}

	public void setBackgroundTexture(int textureRes)
	{
		backgroundTextureRes = textureRes;
		backgroundDrawable = new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(), textureRes));
		// REPEAT on both axes tiles the texture across the bounds set in onDraw instead of
		// stretching it.
		backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		invalidate();
	}

	public void setBackgroundImage(Bitmap image, Rect rect)
	{
		// Does not redraw; the caller invalidates afterwards.
		backgroundImage = image;
	}

	public Bitmap getbackgroundImage()
	{
		return backgroundImage;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{

		// Returning true below keeps the view receiving the rest of each gesture, so strokes get
		// their move and up events.
		if (drawingModeFlag)
		{
			if (drawingTool != null)
			{
				drawingTool.onTouchEvent(ev);
			}
			invalidate();
		}
		else
		{
			// Outside drawing mode a lift is a tap on the frame, once a frame is chosen.
			if (ev.getAction() == MotionEvent.ACTION_UP && frameObject != null)
			{
				// A lift is still forwarded to the TouchController after the tap, so a drag that
				// ends here also counts as a tap on the frame.
				frameObject.handleTap(getContext(), ev.getX(),
                        ev.getY());
			}
			return touchHandler.onTouchEvent(ev);

		}
		return true;
	}

	/** gesture listener ------------------------------------------------ **/

	@Override
	public Object getObjectAt(TouchPoint point)
	{
		float x = point.getX();
		float y = point.getY();
		Object obj = null;

		// Scans from the end so the topmost item under the point wins; if no item is hit the frame
		// is asked, and with no frame the result is null.
		for (int i = images.size() - 1; i >= 0; i--)
		{
			obj = images.get(i);
			if (obj instanceof TextObject)
			{
				if (((TextObject) obj).containsPoint(x, y))
				{
					return obj;
				}
			}
			else if (obj instanceof StickerObject)
			{
				if (((StickerObject) obj).containsPoint(x, y))
				{
					return obj;
				}
			}
		}

		return frameObject == null ? null : frameObject.getObjectAt(x, y);
	}

	@Override
	public void selectObject(Object entity, TouchPoint currentPoint)
	{
		// Selection only records the touch point and redraws; no item state changes here.
		touchPoint.set(currentPoint);
		invalidate();
	}

	@Override
	public void getPositionAndScale(Object entity, StickerAttributes attrs)
	{
		if (entity instanceof TextObject)
		{
			TextObject textEntity = (TextObject) entity;
			// With flags 1 the uniform scale passed is the mean of both axes, e.g. scaleX 1.2 and
			// scaleY 0.8 give 1.0, and rotation is enabled with the item's current angle.
			attrs.set(textEntity.getCenterX(),
					textEntity.getCenterY(), (flags & 2) == 0,
					(textEntity.getScaleX() + textEntity.getScaleY()) / 2.0F,
					(flags & 2) != 0,
					textEntity.getScaleX(), textEntity.getScaleY(),
					(flags & 1) != 0,
					textEntity.getAngle());
		}
		else
		{
			StickerObject stickerEntity = (StickerObject) entity;
			attrs.set(stickerEntity.getCenterX(), stickerEntity.getCenterY(),
					(flags & 2) == 0,
					(stickerEntity.getScaleX() + stickerEntity.getScaleY()) / 2.0F,
					(flags & 2) != 0, stickerEntity.getScaleX(),
					stickerEntity.getScaleY(), (flags & 1) != 0,
					stickerEntity.getAngle());
		}
	}

	@Override
	public boolean setPositionAndScale(Object entity, StickerAttributes attrs,
                             TouchPoint currentPoint)
	{
		touchPoint.set(currentPoint);
		boolean status = false;
		if (entity instanceof StickerObject)
		{
			status = ((StickerObject) entity).applyAttributes(attrs);
		}
		else
		{
			status = ((TextObject) entity).applyAttributes(attrs);
		}

		// Redraws only when the item accepted the new attributes; the same result goes back to the
		// TouchController.
		if (status)
		{
			invalidate();
		}

		return status;
	}

	@Override
	public void onLongPress(Object entity, TouchPoint point)
	{
		// The listener is set from the activity's onCreate, before any touch can reach this.
		longClickListener.onLongClick(entity, point);
	}

	public ArrayList<Object> getImages()
	{
		// Returns the live list, so changes made by a caller show on the next redraw.
		return images;
	}

	public ArrayList<Layer> getLayers()
	{
		return layers;
	}

	public void setLayers(ArrayList<Layer> layers)
	{
		this.layers = layers;
	}

	public interface LongClickListener
	{
		void onLongClick(Object entity, TouchPoint point);
	}

	/**
	 * return width and height in a array in which 0 index is width and 1 index
	 * is height
	 */
	public int[] getViewDimension()
	{

		return new int[]
		{ this.getWidth(), this.getHeight() };
	}

	@Override
	protected void onDetachedFromWindow()
	{
		System.gc();
		super.onDetachedFromWindow();
	}

	public Bitmap getBitmapForSave()
	{
		// ARGB_8888 keeps the colour depth shown on screen; the result is cropped to the frame
		// rect, which must lie inside the view.
		Bitmap bitmap = Bitmap.createBitmap(this.getWidth(),
				this.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		// The frame's selection is cleared before drawing so it does not appear in the saved
		// image; draw also runs onDraw, so drawing strokes are included.
		frameObject.clearSelection();
		this.draw(canvas);

		// Crops to the frame rect, e.g. a rect from (40, 300) to (1040, 1300) yields a 1000 by
		// 1000 image; the rect must lie inside the view or createBitmap throws.
		return Bitmap.createBitmap(bitmap, frameObject.getFrameRect().left,
                frameObject.getFrameRect().top, frameObject.getFrameRect().width(),
                frameObject.getFrameRect().height());
	}

	/**
	 * Receives seek bar progress, so widths range from 0 to 50.
	 */
	public void setStrokeWidth(int strokeWidth)
	{
		if (drawingTool != null)
		{
			drawingTool.setStrokeWidth(strokeWidth);
		}
	}

	/**
	 * Undo and redo act only on drawing strokes, not on stickers or text.
	 */
	public void undo()
	{
		if (drawingTool != null)
		{
			drawingTool.undo();
			invalidate();

		}
	}

	public void redo()
	{
		if (drawingTool != null)
		{
			drawingTool.redo();
			invalidate();
		}

	}

	public int getDrawingColor()
	{
		return drawingTool.getColor();
	}

	public void setDrawingColor(int color)
	{
		drawingTool.setColor(color);
	}

}
