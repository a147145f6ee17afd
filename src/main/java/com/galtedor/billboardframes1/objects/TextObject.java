/*
 * A text label with a position, x and y scale, rotation and a box used for hit testing.
 * applyAttributes sends StickerAttributes to tryPlace, which rejects boxes that do not reach 100
 * px inside the screen. It sets the paint's text size from the scales and derives the right edge
 * from the measured text width. draw rotates about the box centre and draws text with its baseline
 * on bottom. text must be set before tryPlace or draw measure it.
 */
package com.galtedor.billboardframes1.objects;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TextObject {
	
	private float x;
	private float y;
	
	private float scaleX;
	private float scaleY;
	
	private float rotation;
	
	private boolean visible;
	private boolean active;
	
	private Paint paint = new Paint();

	private int width;
	private int height;
	
	/**
	 * The size is read once from system display metrics when the object is created, and it does
	 * not update on rotation.
	 */
	private int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	private int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
	
	private float left;
	private float top;
	private float right;
	private float bottom;
	
	public int color;
	
	public String text;
	
	private int flags;
	/**
	 * This base size is captured once, so each tryPlace scales from it and repeated calls do not
	 * compound.
	 */
	private float textSize = paint.getTextSize();
	
	/**
	 * flags starts at 0 here, so both axes use getScale unless bit 2 is set.
	 */
	public boolean applyAttributes(StickerObject.StickerAttributes attrs) {
		
		//flag bit 2 selects separate x and y scales
		return tryPlace(attrs.getX(), attrs.getY(), 
				(flags & 2)!=0? attrs.getScaleX() : attrs.getScale(), 
				(flags & 2)!=0? attrs.getScaleY() : attrs.getScale(), attrs.getRotation());
	}	
	
	private boolean tryPlace(float x, float y, float scaleX, float scaleY, float rotation) {
		
		//projected right and bottom
		float deltaX = width/2*scaleX;
		float deltaY = height/2*scaleY;
		
		float left = x - deltaX;
		float top = y - deltaY;
		float right = x + deltaX;
		float bottom = y + deltaY;
		
		if(left > screenWidth - 100 ||  right < 100 || top > screenHeight - 100 || bottom < 100) {
			return false;
		}
		
		this.x = x;
		this.y = y;
		
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		
		this.rotation = rotation;
		
		this.left = left;
		this.top = top;
		
		// When both scales are 0 the factor is 1. When only scaleX is 0, scaleY is used; otherwise
		// scaleX is used. For example, scaleX 0 with scaleY 2 doubles the base, and scaleX 1.5
		// with scaleY 3 gives 1.5.
		getPaint().setTextSize(textSize*(scaleX==0&&scaleY==0?
				1 : scaleX==0&&scaleY!=0? scaleY : scaleX!=0&&scaleY==0? scaleX : scaleX));
		
		float textWidth = getPaint().measureText(this.text);
		
		// The projected right edge is replaced by the width of the text at the new size.
		this.right = left + textWidth;
		this.bottom = bottom;
		
		return true;
	}
	
	public boolean containsPoint(float x, float y) {

		if(x >= left && x <= right && y >= top && y <= bottom) {
			return true;
		}
		return false;
	}
	
	public void draw(Canvas canvas) {

		canvas.save();
		
		//get center of rectangle
		float centerX = (right + left)/2;
		float centerY = (bottom + top)/2;
			
			getPaint().setColor(color);

		Rect rect = new Rect((int)this.left, (int)this.top, (int)this.right, (int)this.bottom);
			
			//compute the width of text
			float width = getPaint().measureText(this.text);
			// right is refreshed from the current text width on every draw, but the centre above
			// was computed from the earlier right.
			this.right = this.left + width;
			
			//rotate at center
			canvas.translate(centerX, centerY);
			canvas.rotate(rotation*180f/(float)Math.PI);
			canvas.translate(-centerX, -centerY);
			
			//draw text
			canvas.drawText(text, this.left, 
					this.bottom, getPaint());				
		canvas.restore();			
	}
	
	//getters
	public float getCenterX() {
		return x;
	}

	public float getCenterY() {
		return y;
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
	
	public Paint getPaint() {
		return paint;
	}
	
	public boolean isVisible() {
		return visible;
	}

	public boolean isActive() {
		return active;
	}
}
