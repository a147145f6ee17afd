/*
 * Measures how far a two-finger twist has turned, in degrees, and reports each change to a
 * listener. The first finger down is the primary pointer. When the second finger lands, the line
 * between the two fingers is stored as a baseline, and each move compares the current line with
 * it. Finished twists are folded into a running total, so getAngle keeps adding up across
 * gestures.
 */
package com.galtedor.billboardframes1.photoviewer;

import android.view.MotionEvent;

public class RotationDetector {
	/**
	 * Sum of the completed twists; currentAngle holds only the twist in progress.
	 */
	private float accumulatedAngle = 0 ;
	private float currentAngle = 0 ;
	
	private int pointerCount = 0;
	private int primaryPointerId;
	private int secondaryPointerId;
	
	private float firstX;
	private float firstY;
	private float secondX;
	private float secondY;

	private RotationListener listener;
	
	public interface RotationListener {
		public void onRotate(RotationDetector detector);
	}

	public RotationDetector(RotationListener listener) {
		this.listener = listener;
		// -1 marks an unset pointer id; moves are ignored until both ids are set.
		primaryPointerId = -1;
		secondaryPointerId = -1;
	}

	public float getAngle() {
		return accumulatedAngle + currentAngle;
	}	
	
	public boolean onTouch(MotionEvent event) {
	    pointerCount = event.getPointerCount();
	    
	    switch (event.getActionMasked()) {
	    case MotionEvent.ACTION_DOWN:
	    	primaryPointerId = event.getPointerId(event.getActionIndex());
	    	break;
	    case MotionEvent.ACTION_POINTER_DOWN:
        	secondaryPointerId = event.getPointerId(event.getActionIndex());
        	// Baseline positions of both fingers at the moment the second finger touches down.
        	firstX = event.getX(event.findPointerIndex(primaryPointerId));        	
        	firstY = event.getY(event.findPointerIndex(primaryPointerId));
        	secondX = event.getX(event.findPointerIndex(secondaryPointerId));
        	secondY = event.getY(event.findPointerIndex(secondaryPointerId));        	
	    	break;
	    case MotionEvent.ACTION_MOVE:
	    	if(primaryPointerId != -1 && secondaryPointerId != -1 && pointerCount > 1){
        		float tFirstX = event.getX(event.findPointerIndex(primaryPointerId));
        		float tFirstY = event.getY(event.findPointerIndex(primaryPointerId));
        		float tSecondX = event.getX(event.findPointerIndex(secondaryPointerId));
        		float tSecondY = event.getY(event.findPointerIndex(secondaryPointerId));
        		// For example, a baseline pointing right (angle 0) that now points straight down
        		// gives 90; with y growing downward on screen, a positive angle means clockwise.
        		currentAngle = angleBetween(tSecondX, tSecondY, tFirstX, tFirstY, secondX, secondY, firstX, firstY);
        		
        		if(listener != null){
        			listener.onRotate(this);
        		}        		
        	}
	    	break;
	    case MotionEvent.ACTION_POINTER_UP:
	    	// Lifting any non-final pointer clears the secondary id (a lifted primary hands over to
	    	// it) and adds the gesture's angle to the total.
	    	if(event.getPointerId(event.getActionIndex()) == primaryPointerId)
	    		primaryPointerId = secondaryPointerId;
	    	secondaryPointerId = -1;
	    	accumulatedAngle += currentAngle;
	    	currentAngle = 0;
	    	break;
	    case MotionEvent.ACTION_UP:
	    	// The gesture's angle is added to the total when the last finger lifts.
	    	accumulatedAngle += currentAngle;
	    	currentAngle = 0;
	    	// Clearing the primary id makes the next first touch start a new gesture.
	    	primaryPointerId = -1;
	    	break;  	
	    }
	    return true;
	}

	private float angleBetween(float tSecondX, float tSecondY, float tFirstX, float tFirstY, float secondX, float secondY, float firstX, float firstY){
		float angle1 = (float) Math.atan2((tSecondY - tFirstY), (tSecondX - tFirstX));
		float angle2 = (float) Math.atan2((secondY - firstY), (secondX - firstX));
	    
	    // The difference is wrapped into -180 to 180: 170 minus -170 gives 340, which becomes -20.
	    float angle = ((float)Math.toDegrees(angle1 - angle2)) % 360;
	    if (angle < -180.f) angle += 360.0f;
	    if (angle > 180.f) angle -= 360.0f;
	    return angle; 
	}
}
