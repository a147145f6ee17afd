/*
 * Turns two-finger touch streams into a running zoom value. DOWN records the first pointer, and
 * POINTER_DOWN records the second and measures their distance as the baseline. Each MOVE compares
 * the new distance with the last one, nudges scaleFactor up or down, and notifies the listener.
 * The two pointer ids, the last distance and scaleFactor persist across events, so every event of
 * a gesture must pass through onTouchEvent in order. scaleFactor is never reset between gestures;
 * it is only floored at minScale.
 */
package com.galtedor.billboardframes1.photoviewer;

import android.view.MotionEvent;

public class PinchZoomDetector {

    public interface ZoomListener {
        void onScaleChanged(PinchZoomDetector pinchZoomDetector);
    }


    /**
     * Accumulated zoom, starting at 1, kept across gestures and never below minScale.
     */
    private float scaleFactor = 1;
    private ZoomListener listener;
    /**
     * Pointer ids, where -1 means that slot tracks no pointer.
     */
    private int primaryPointerId;
    private int secondaryPointerId;
    /**
     * Finger distance at the previous MOVE, or at landing; each MOVE measures change against it.
     */
    private float lastSpan = 0;
    private float span = 0;
    private float secondX, secondY;
    private float firstX, firstY;

    private float scaleDelta;
    private float minScale = 1;
    private int pointerCount = 0;


    public PinchZoomDetector(ZoomListener listener) {
        this.listener = listener;
        primaryPointerId = -1;
        secondaryPointerId = -1;
    }


    public float getScaleFactor() {
        return scaleFactor;
    }


    public boolean onTouchEvent(MotionEvent ev) {
        pointerCount = ev.getPointerCount();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                primaryPointerId = ev.getPointerId(ev.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The newest finger becomes the secondary, so a third finger replaces the second
                // and restarts the baseline.
                secondaryPointerId = ev.getPointerId(ev.getActionIndex());
                firstX = ev.getX(ev.findPointerIndex(primaryPointerId));
                firstY = ev.getY(ev.findPointerIndex(primaryPointerId));
                secondX = ev.getX(ev.findPointerIndex(secondaryPointerId));
                secondY = ev.getY(ev.findPointerIndex(secondaryPointerId));
                span = (float) Math.sqrt(Math.pow(Math.abs(firstX - secondX),
                        2) + Math.pow(Math.abs(firstY - secondY), 2));
                // Both spans start equal so the first MOVE measures change from the landing
                // distance and the zoom does not jump.
                lastSpan = (float) Math.sqrt(Math.pow(Math.abs(firstX - secondX),
                        2) + Math.pow(Math.abs(firstY - secondY), 2));
                break;

            case MotionEvent.ACTION_MOVE:
                if (primaryPointerId != -1 && secondaryPointerId != -1 && pointerCount>1){
                    float x0 = ev.getX(ev.findPointerIndex(primaryPointerId));
                    float y0 = ev.getY(ev.findPointerIndex(primaryPointerId));
                    float x1 = ev.getX(ev.findPointerIndex(secondaryPointerId));
                    float y1 = ev.getY(ev.findPointerIndex(secondaryPointerId));
                    span = (float) Math.sqrt(Math.pow(Math.abs(x0 - x1), 2)
                            + Math.pow(Math.abs(y0 - y1), 2));
                    // Change is added, not multiplied: spreading from 100 to 120 px gives delta
                    // 1.2 and adds 0.2, and pinching from 120 to 100 gives 1.2 and subtracts 0.2.
                    // Equal spans leave the value alone, but the listener is still told.
                    if (lastSpan < span) {
                        scaleDelta = span / lastSpan;
                        scaleFactor = scaleFactor + (scaleDelta - 1);
                        lastSpan = span;
                    } else if (lastSpan > span) {
                        scaleDelta = lastSpan / span;
                        scaleFactor = scaleFactor - (scaleDelta - 1);
                        lastSpan = span;
                    }
                    // Floors the result, so pinching in at scale 1 stays at 1.
                    scaleFactor = scaleFactor >= minScale ? scaleFactor : minScale;
                    if (listener != null) {
                        listener.onScaleChanged(this);
                    }
                }
                break;
            // Lifting any non-final finger ends the pinch (a lifted primary hands over to the
            // secondary); MOVE is ignored until a new second pointer lands.
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerId(ev.getActionIndex()) == primaryPointerId)
                    primaryPointerId = secondaryPointerId;
                secondaryPointerId = -1;
                lastSpan = 0;
                span = 0;
                break;
            case MotionEvent.ACTION_UP:
                primaryPointerId = -1;
                lastSpan = 0;
                span = 0;
                break;
            default:
                break;
        }
        // Every event is reported as consumed, whatever its type.
        return true;
    }
}
