/*
 * Shows one image file fitted and centered in the view, and lets the user pan with one finger,
 * pinch to zoom and twist to rotate. The decode happens once both a path and a view size are
 * known: whichever of the two arrives last triggers it. Each touch event goes first to the drag
 * handler and then to PinchZoomDetector and RotationDetector, whose callbacks copy their current
 * scale and angle into this view. Those values, together with the accumulated drag offset, form
 * the canvas transform applied in onDraw.
 */
package com.galtedor.billboardframes1.photoviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("NewApi") 
public class PhotoViewerCustomeView extends View implements RotationDetector.RotationListener, PinchZoomDetector.ZoomListener{
	
	private String imagePath;	
	private Bitmap bitmap;
	
	int viewWidth;
	int viewHeight;
	
	private Rect srcRect;	
	private Rect dstRect;
		
	private int lastTouchX;
	private int lastTouchY;
	
	private float translateY = 0;
	private float translateX = 0;
	private float scale = 1;
	private float rotation = 0;
	private boolean dragging = false;
	
	public PhotoViewerCustomeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if(rotationDetector == null){
			rotationDetector = new RotationDetector(this);
		}
		if(scaleDetector == null){
			scaleDetector = new PinchZoomDetector(this);
		}
		
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}	

	public PhotoViewerCustomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(rotationDetector == null){
			rotationDetector = new RotationDetector(this);
		}
		if(scaleDetector == null){
			scaleDetector = new PinchZoomDetector(this);
		}
		
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	public PhotoViewerCustomeView(Context context) {
		super(context);
		if(rotationDetector == null){
			rotationDetector = new RotationDetector(this);
		}
		if(scaleDetector == null){
			scaleDetector = new PinchZoomDetector(this);
		}
		
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	public void setImagePath(String imagePath){
		this.imagePath = imagePath;
		// Before the view has a size, the decode is left to onSizeChanged.
		if(viewWidth > 0 & viewHeight > 0){
			loadBitmap(getWidth(), getHeight());
		}
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(bitmap != null){
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			// Canvas applies these steps in reverse: each point is rotated about the canvas
			// center, then scaled about it, then shifted by the drag offset. restore keeps the
			// transform away from super.onDraw.
			canvas.save();
			canvas.translate(translateX, translateY);
			canvas.scale(scale, scale, canvas.getWidth()/2, canvas.getHeight()/2);
			canvas.rotate(rotation, canvas.getWidth()/2, canvas.getHeight()/2);
			canvas.drawBitmap(bitmap, srcRect, dstRect, null);
			canvas.restore();
		}
		super.onDraw(canvas);
	}
	
	public enum FitMode {
		CROP,
		FIT
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		handleTouch(event);
		scaleDetector.onTouchEvent(event);
		rotationDetector.onTouch(event);
		invalidate();
		// Returning true claims the whole gesture, so later move and up events keep arriving here.
		return true;
	}	
		
	@Override 
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) { 
        this.viewWidth = newWidth; 
        this.viewHeight = newHeight;
        // Decodes only when a path is set and no bitmap exists yet; a resize after loading keeps
        // the earlier destination rectangle.
        loadBitmap(newWidth, newHeight);
        invalidate();
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
	}
	
	private void loadBitmap(int viewWidth, int viewHeight){
		// The bitmap is decoded only once; a new path takes effect only after recycleBitmap has
		// cleared the old bitmap.
		if(imagePath != null && bitmap == null){
			bitmap = BitmapFactory.decodeFile(imagePath);
			// A failed decode leaves bitmap null, so onDraw paints nothing.
			if(bitmap == null) return;
			srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());		
			dstRect = fitRect(srcRect, viewWidth, viewHeight, FitMode.FIT);
			// For example, a 2000 by 1000 image in a 1080 by 1920 view fits to 1080 by 540 and is
			// moved to (0, 690), which centers it vertically.
			dstRect.offsetTo((viewWidth - dstRect.width()) / 2, (viewHeight - dstRect.height()) / 2);
			invalidate();
		}
	}
	public static Rect fitRect(Rect srcRect, int dstWidth, int dstHeight, FitMode fitMode){
		return computeFitRect(srcRect.width(), srcRect.height(), dstWidth, dstHeight, fitMode);
	}
	
	/**
	 * FIT keeps the source aspect ratio and fills the destination's limiting side; CROP returns
	 * the whole destination, so a source drawn into it is stretched. Every result starts at (0,
	 * 0), and callers position it.
	 */
	public static Rect computeFitRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, FitMode fitMode){
		Rect result;
		if (fitMode == FitMode.FIT){
			float srcRate = (float) srcWidth / srcHeight;
			float dstRate = (float) dstWidth / dstHeight;
			// A source wider than the destination is limited by width, otherwise by height. For
			// example, 1000 by 2000 into 1080 by 1920 gives a rate of 0.5 and a result of 960 by
			// 1920.
			if(srcRate > dstRate) {
				result = new Rect(0, 0, dstWidth, (int)(dstWidth / srcRate));
			} else {
				result = new Rect(0, 0, (int)(srcRate * dstHeight), dstHeight);
			}
		} else {
			result = new Rect(0, 0, dstWidth, dstHeight);
		}
		return result;
	}

	@Override
	public void onScaleChanged(PinchZoomDetector detector) {
		// The detector's factor replaces the scale rather than being multiplied in; clearing
		// dragging stops one-finger panning until the next down event.
		scale = detector.getScaleFactor();
		dragging = false;
	}
	
	private void handleTouch(MotionEvent event) {
	    switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            lastTouchX = (int) event.getX();
	            lastTouchY = (int) event.getY();	            
	            dragging = true;
	            break;
	        case MotionEvent.ACTION_UP:
	            lastTouchX = (int) event.getX();
	            lastTouchY = (int) event.getY();
	            break;
	        case MotionEvent.ACTION_MOVE:
	        	if (dragging) {
	        		// Adds the movement since the last event: a last point of (100, 200) and a new
	        		// point of (130, 190) shift the image by (30, -10).
	        		translateX += (int) (event.getX() - lastTouchX);
	        		translateY += (int) (event.getY() - lastTouchY);
	        		lastTouchX = (int) event.getX();
	        		lastTouchY = (int) event.getY();
	        	}
	            break;
	        case MotionEvent.ACTION_POINTER_UP:
	        	lastTouchX = (int) event.getX();
	            lastTouchY = (int) event.getY();
	            break;
	    }
	}

	private RotationDetector rotationDetector;
	private PinchZoomDetector scaleDetector;
	@Override
	public void onRotate(RotationDetector detector) {
		// Takes the detector's total angle in degrees, and also ends any pan in progress.
		rotation = detector.getAngle();
		dragging = false;
	}
	
	public void recycleBitmap(){
		if(bitmap != null){
			bitmap.recycle();
			// Setting the field to null lets a later loadBitmap decode again.
			bitmap = null;
			System.gc();
		}
	}
	
	/**
	 * May return null before loading, after a failed decode or after recycleBitmap.
	 */
	public Bitmap getBitmapImage(){
		return bitmap;
	}
}
