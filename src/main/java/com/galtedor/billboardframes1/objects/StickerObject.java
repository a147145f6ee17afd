/*
 * A movable bitmap sticker that keeps a centre, x and y scale, rotation and an axis-aligned box
 * (left, top, right, bottom). The box serves both hit testing and drawing. Screen size is measured
 * from Resources at construction and again on every placeAt. placeAt must run before
 * applyAttributes, because it sets bitmapWidth, bitmapHeight and position, which tryPlace reads.
 * tryPlace rejects any box that would not reach 100 px inside the screen. The first placement it
 * accepts swaps the computed box for the bitmap's natural size at position. draw rotates the
 * canvas about the box centre and draws the bitmap into the box.
 */
package com.galtedor.billboardframes1.objects;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class StickerObject {
	
	private float centerX;
	private float centerY;
	
	private float scaleX;
	private float scaleY;
	
	private float rotation;
	
	private boolean borderEnabled;
	private boolean locked;
	private boolean active;
	
	private Bitmap bitmap;

	private int borderWidth = 12;
	
	int[] position;
	
	private int bitmapWidth;
	private int bitmapHeight;
	
	private int screenWidth;
	private int screenHeight;
	
	private float left;
	private float top;
	private float right;
	private float bottom;
	
	private int alpha = 255;  
	private int color = Color.WHITE;   
	private Paint paint = new Paint(); 
	private int shape = 0; 
	
	private boolean unplaced;
	
	private int flags = 1;
	
	public StickerObject(Bitmap bitmap, Resources res) {

		this.bitmap = bitmap;
		unplaced = true;
		measureScreen(res);
	}
	
	private void measureScreen(Resources res) {
		
		//measure screen size
		DisplayMetrics metrics = res.getDisplayMetrics();
		// The orientation decides which metric is the width. For example, metrics of 1080x1920 in
		// landscape give screenWidth 1920 and screenHeight 1080, whatever order the metrics report
		// them in.
		screenWidth = (res.getConfiguration().orientation == 
				Configuration.ORIENTATION_LANDSCAPE)? Math.max(metrics.widthPixels, metrics.heightPixels) : 
					Math.min(metrics.widthPixels, metrics.heightPixels);
		screenHeight = (res.getConfiguration().orientation == 
				Configuration.ORIENTATION_LANDSCAPE)? Math.min(metrics.widthPixels, metrics.heightPixels) :
					Math.max(metrics.widthPixels, metrics.heightPixels);	
	}
	
	public void placeAt(Resources res, int[] position) {
		
		//measure canvas size
		measureScreen(res);

		this.position = position;
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();

		float centerX = 0, centerY = 0, scaleX = 0, scaleY = 0;
		
		//place this sticker object anywhere on canvas
		if(unplaced) {
			
			//compute random location within the measured bounds
			centerX = (float)(Math.random() * (screenWidth - 200)) + 100;
			// The centre is drawn at random from [100, size-100). With screenWidth 1080, centerX
			// falls in [100, 980).
			centerY = (float)(Math.random() * (screenHeight - 200)) + 100;
	
			//compute scale
			scaleX = (float)((float)Math.max(screenWidth, screenHeight)/
					(float)Math.max(bitmapWidth, bitmapHeight)*Math.random()*0.3 + 0.2);
			scaleY = scaleX;	
		} else {

			centerX = this.centerX;
			centerY = this.centerY;
			scaleX = this.scaleX;
			scaleY = this.scaleY;
			
		    // The stored box is used here, and only the centre is moved: if the box is off the
		    // left, the centre becomes 100 px from the left edge.
		    if(right < 100)  {
		        centerX = 100;
		    }
		    else if(left > (screenWidth-100)) {
		        centerX = (screenWidth-100);
		    }
		    
		    if(bottom < 100)  {
		        centerY = 100;
		    }
		    else if(top > (screenHeight-100)) {
		        centerY = (screenHeight-100);
		    }
		}

		// The rotation is reset to 0. If tryPlace rejects the placement, the result is ignored and
		// the earlier state is kept.
		tryPlace(centerX, centerY, scaleX, scaleY, 0);
	}
	
	public void placeAt(Resources res, int x, int y, float scaleX, float scaleY) {

		//measure canvas size
		measureScreen(res);
		
		this.position = new int[] {x,y};
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();

		// setPlacement has no bounds check and always succeeds. It never writes rotation, so the 0
		// passed here does not change the current angle.
		setPlacement(x, y, scaleX, scaleY, 0);
	}	
	
	/**
	 * flags starts at 1, so bit 2 is clear and both axes take getScale. With bit 2 set, x uses
	 * getScaleX and y uses getScaleY.
	 */
	public boolean applyAttributes(StickerAttributes attrs) {
		
		//flag bit 2 selects separate x and y scales
		return tryPlace(attrs.getX(), attrs.getY(), 
				(flags & 2)!=0? attrs.getScaleX() : attrs.getScale(), 
				(flags & 2)!=0? attrs.getScaleY() : attrs.getScale(), attrs.getRotation());
	}	
	
	private boolean tryPlace(float centerX, float centerY, float scaleX, float scaleY, float rotation) {
		
		//projected right and bottom
		float deltaX = bitmapWidth/2*scaleX;
		float deltaY = bitmapHeight/2*scaleY;
		
		float left = centerX - deltaX;
		float top = centerY - deltaY;
		float right = centerX + deltaX;
		float bottom = centerY + deltaY;
		
		// The box must overlap the screen inset by 100 px on each side. With screenWidth 1080, a
		// left edge past 980 is rejected. On rejection nothing is stored and unplaced keeps its
		// value.
		if(left > screenWidth - 100 ||  right < 100 || top > screenHeight - 100 || bottom < 100) {
			return false;
		}		
		this.centerX = centerX;
		this.centerY = centerY;
			
		this.scaleX = scaleX;
		this.scaleY = scaleY;
			
		this.rotation = rotation;

		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;       

		// On the first accepted placement, position is used as the top-left corner at the bitmap's
		// natural size. For example, a 200x100 bitmap at {50,60} gets the box 50,60 to 250,160,
		// centre 150,110 and scale 1.
		if(unplaced) {

			this.right = bitmap.getWidth();
			this.bottom = bitmap.getHeight();

			this.left = position[0];
			this.top = position[1];
			
			this.right = this.left + this.right;
			this.bottom = this.top + this.bottom;

			this.centerX = this.left + (this.right-this.left)/2;
			this.centerY = this.top + (this.bottom-this.top)/2;

			this.scaleX = 1f;
			this.scaleY = 1f;
		}
		unplaced = false;		
		return true;
	}

	private boolean setPlacement(float centerX, float centerY, float scaleX, float scaleY, float rotation) {
		
		// right and bottom first hold the scaled width and height, and then become edges. At scale
		// 0.5 with centre (300,300), a 200x100 bitmap gets the box 250,275 to 350,325.
		right = bitmap.getWidth()*scaleX;
		bottom = bitmap.getHeight()*scaleY;
		left = centerX - right/2;
		top = centerY - bottom/2;
		right = left + right;
		bottom = top + bottom;
			
		this.centerX = centerX;
		this.centerY = centerY;
			
		this.scaleX = scaleX;
		this.scaleY = scaleY;
			
		unplaced = false;
		return true;
	}	
	
	public boolean containsPoint(float x, float y) {

		// The hit test uses the unrotated box with inclusive edges, so rotation does not affect
		// which points count as inside.
		if(x >= left && x <= right && y >= top && y <= bottom) {
			return true;
		}
		return false;
	}
	
	public void draw(Canvas canvas) {

		paint.setAlpha(alpha);		
		//save canvas
		canvas.save(); 
		
		//get center of rectangle
		float centerX = (right + left)/2;
		float centerY = (bottom + top)/2;
		
		// save() has already run, so restore() keeps the save/restore calls balanced even when
		// nothing is drawn.
		if (bitmap == null) {
			// Nothing to draw: the canvas is handed back as it was.
			canvas.restore();
		}
		else {

			Rect dest = new android.graphics.Rect((int)this.left, (int)this.top, (int)this.right, (int)this.bottom);
				//rotate at center
			canvas.translate(centerX, centerY);
			// rotation is stored in radians, and Canvas.rotate takes degrees.
			canvas.rotate(rotation*180f/(float)Math.PI);
			canvas.translate(-centerX, -centerY);

			//draw border
			if(isBorderEnabled()) {

				Paint strokePaint = new Paint();
				strokePaint.setColor(color);
				strokePaint.setAlpha(alpha);
		
				Path path = new Path();
				
				switch(shape) {
					
				case 0:
					// The border is drawn borderWidth px beyond the box with the default fill
					// style, before the bitmap. The bitmap covers its middle, leaving a 12 px band
					// showing around it.
					Rect rect = new Rect((int)this.left-borderWidth, (int)this.top-borderWidth, (int)this.right+borderWidth, (int)this.bottom+borderWidth);
						canvas.drawRect(rect, strokePaint);
						break;
	
				}
				if(shape != 0) {

					canvas.drawPath(path, strokePaint);
				}

			}
			//draw bitmap
				canvas.drawBitmap(bitmap,null,dest, paint);

			//restore canvas to state prior to rotation
			canvas.restore();	

		}
	}

	//getters
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getAngle() {
		return rotation;
	}

	public boolean isBorderEnabled() {
		return borderEnabled;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * A zero scale is stored as 1. Each getter returns a neutral value (scale 1, rotation 0) when
	 * its use flag is off; getScaleX and getScaleY share useScaleXY.
	 */
	public static class StickerAttributes {
		
        float x, y, scale, scaleX, scaleY, rotation;
        boolean useScale, useScaleXY, useRotation;
		
		public void set(float x, float y, boolean useScale, float scale, 
				boolean useScaleXY, float scaleX, float scaleY, 
				boolean useRotation, float rotation) {
			
			this.x = x;
			this.y = y;
			
			this.useScale = useScale;
			this.scale = scale==0? 1 : scale;
			
			this.useScaleXY = useScaleXY;
			this.scaleX = scaleX==0? 1 : scaleX;
			this.scaleY = scaleY==0? 1 : scaleY;
			
			this.useRotation = useRotation;
			this.rotation = rotation;
		}
		
		/**
		 * Unlike set, this method leaves the use flags alone, so the getters keep returning
		 * neutral values for any flag that is still off.
		 */
		protected void configureBasic(float x, float y, float scale, float scaleX, float scaleY, float rotation) {
			
			this.x = x;
			this.y = y;
			
			this.scale = scale==0? 1 : scale;
			this.scaleX = scaleX==0? 1 : scaleX;
			this.scaleY = scaleY==0? 1 : scaleY;
			
			this.rotation = rotation;
		}
		  
		public float getX() {
			return x;
		}
		
		public float getY() {
			return y;
		}
		
		public float getScale() {
			return !useScale? 1 : scale;
		}
		
		public float getScaleX() {
			return !useScaleXY? 1 : scaleX;
		}
		
		public float getScaleY() {
			return !useScaleXY? 1 : scaleY;
		}
		
		public float getRotation() {
			return !useRotation? 0 : rotation;
		}
	}
	
	
}
