package com.galtedor.billboardframes1.objects;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.galtedor.billboardframes1.objects.StickerObject.StickerAttributes;

/**
 * Turns an editor view's touches into gestures on its objects. One finger on an object drags it;
 * two fingers scale it by the change of their distance and rotate it by the change of their angle.
 * A second touch on the same object within the double-tap timeout is reported as onLongPress.
 */
public class TouchController {

    /**
     * Implemented by the editor views: they find, read and move their objects.
     */
    public interface GestureListener {
        /**
         * null means nothing is under the point, and the touch starts no gesture.
         */
        Object getObjectAt(TouchPoint touchPoint);

        void selectObject(Object object, TouchPoint touchPoint);

        void getPositionAndScale(Object object, StickerAttributes attrs);

        /**
         * The returned value is not used here.
         */
        boolean setPositionAndScale(Object object, StickerAttributes attrs, TouchPoint touchPoint);

        void onLongPress(Object object, TouchPoint touchPoint);
    }

    /**
     * A touch position: one finger's, or the middle of two.
     */
    public static class TouchPoint {
        private float x;
        private float y;

        public void set(TouchPoint other) {
            x = other.x;
            y = other.y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    private final GestureListener listener;
    private final TouchPoint point = new TouchPoint();
    private final StickerAttributes start = new StickerAttributes();
    private final StickerAttributes moved = new StickerAttributes();
    // x, y of the first finger, then of the second
    private final float[] xy = new float[4];

    /**
     * null while no gesture runs; move and pointer events are then ignored.
     */
    private Object selected;
    private Object lastTouched;
    private long lastDownTime;
    private int fingers;
    private float startX, startY, startDistance, startAngle;

    public TouchController(GestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                point.x = event.getX();
                point.y = event.getY();
                selected = listener.getObjectAt(point);
                // A second down on the same object within the timeout. lastTouched is cleared so a
                // third tap starts a new pair.
                if (selected != null && selected == lastTouched
                        && event.getEventTime() - lastDownTime <= ViewConfiguration.getDoubleTapTimeout()) {
                    lastTouched = null;
                    listener.onLongPress(selected, point);
                    // Cleared so the rest of this touch moves nothing.
                    selected = null;
                    break;
                }
                lastTouched = selected;
                lastDownTime = event.getEventTime();
                if (selected != null) {
                    listener.selectObject(selected, point);
                    begin(event, -1);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (selected != null) {
                    // Restarting from the object's current transform keeps it from jumping when a
                    // finger joins.
                    begin(event, -1);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the gesture goes on from where the fingers left on the screen are
                if (selected != null) {
                    // The lifting finger is still in this event, so its index is skipped.
                    begin(event, event.getActionIndex());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves whose finger count differs from the one begin recorded are dropped.
                if (selected != null && read(event, -1) == fingers) {
                    move();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = null;
                break;
        }
        return true;
    }

    /** Takes the object's transform and the fingers' position as the start of a gesture. */
    private void begin(MotionEvent event, int lifted) {
        fingers = read(event, lifted);
        listener.getPositionAndScale(selected, start);
        startX = midX();
        startY = midY();
        startDistance = distance();
        startAngle = angle();
    }

    /** Moves the object by the fingers' travel; two fingers also scale and turn it. */
    private void move() {
        // Fingers 100px apart spreading to 150 give ratio 1.5. A zero start distance keeps the
        // scale.
        float ratio = fingers == 2 && startDistance > 0 ? distance() / startDistance : 1;
        float turn = fingers == 2 ? angle() - startAngle : 0;
        // Built from the start transform plus total travel, so rounding doesn't pile up across
        // moves.
        moved.set(start.x + midX() - startX, start.y + midY() - startY,
                start.useScale, start.scale * ratio,
                start.useScaleXY, start.scaleX * ratio, start.scaleY * ratio,
                start.useRotation, start.rotation + turn);
        point.x = midX();
        point.y = midY();
        listener.setPositionAndScale(selected, moved, point);
    }

    /** Reads up to two fingers other than the lifted one into xy; returns how many. */
    private int read(MotionEvent event, int lifted) {
        int n = 0;
        // Stops at four floats, so only the first two remaining fingers count.
        for (int i = 0; i < event.getPointerCount() && n < 4; i++) {
            if (i != lifted) {
                xy[n++] = event.getX(i);
                xy[n++] = event.getY(i);
            }
        }
        return n / 2;
    }

    private float midX() {
        return fingers == 2 ? (xy[0] + xy[2]) / 2 : xy[0];
    }

    private float midY() {
        return fingers == 2 ? (xy[1] + xy[3]) / 2 : xy[1];
    }

    private float distance() {
        return fingers == 2 ? (float) Math.hypot(xy[2] - xy[0], xy[3] - xy[1]) : 0;
    }

    private float angle() {
        // Radians, measured from the first finger to the second; screen y grows downward.
        return fingers == 2 ? (float) Math.atan2(xy[3] - xy[1], xy[2] - xy[0]) : 0;
    }
}
