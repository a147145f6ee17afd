/*
 * Keeps strokes as parallel lists of paths and paints. Touch events build the strokes, draw
 * replays them in order, and undo and redo move the last entry between the live pair and the
 * undone pair. Colour and width apply only to strokes started after they are set.
 */
package com.galtedor.billboardframes1.objects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Freehand strokes, each in the colour and width chosen when it began. Undo moves the last stroke
 * aside, redo brings it back, and a new stroke drops what undo moved aside.
 */
public class DrawingTool {

    /**
     * Each path list must change together with its paint list, since draw pairs them by index.
     */
    private final ArrayList<Path> paths = new ArrayList<>();
    private final ArrayList<Paint> paints = new ArrayList<>();
    private final ArrayList<Path> undonePaths = new ArrayList<>();
    private final ArrayList<Paint> undonePaints = new ArrayList<>();
    private int color = Color.WHITE;
    private float strokeWidth = 10;
    /**
     * The stroke in progress. It is null between an ACTION_UP and the next ACTION_DOWN, so moves
     * without a down add nothing.
     */
    private Path current;

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(event.getX(), event.getY());
                // A new Paint per stroke fixes the colour and width at the down, so later setColor
                // or setStrokeWidth calls leave earlier strokes as they were.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(color);
                paint.setStrokeWidth(strokeWidth);
                paths.add(current);
                paints.add(paint);
                undonePaths.clear();
                undonePaints.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.lineTo(event.getX(), event.getY());
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    current = null;
                }
                break;
        }
        // Returns true for every event, including ones it ignores.
        return true;
    }

    public void draw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    public void undo() {
        if (!paths.isEmpty()) {
            // Both lists shrink by one so their indices stay paired. For example, three strokes
            // then two undos leave one drawn and two aside, and redo brings back the most recently
            // undone first.
            undonePaths.add(paths.remove(paths.size() - 1));
            undonePaints.add(paints.remove(paints.size() - 1));
        }
    }

    public void redo() {
        if (!undonePaths.isEmpty()) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            paints.add(undonePaints.remove(undonePaints.size() - 1));
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
