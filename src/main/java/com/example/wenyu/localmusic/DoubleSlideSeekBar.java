/*
 * Draws a grey track with a blue segment between two round thumbs, mapping values to x through toX
 * and back through toValue. A touch-down picks the nearer thumb and the move cases clamp it so the
 * lower value never exceeds the upper. Each change is reported as whole-number floats. Callers set
 * bigValue first and then bigRange, because setBigRange clamps against the current bigValue.
 */
package com.example.wenyu.localmusic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over 0..bigValue (seconds) with two thumbs; dragging either reports the chosen range
 * through onRangeListener. The lower thumb starts at 0, the upper one at bigRange.
 */
public class DoubleSlideSeekBar extends View {
    /**
     * Kept at 1 or more by setBigValue, so toX never divides by zero.
     */
    private int bigValue = 100;
    /**
     * Values in the same units as bigValue, not pixels. setBigValue does not move them, so they
     * can lie past a smaller new maximum.
     */
    private float smallRange = 0, bigRange = 100;
    /** The thumb being dragged: 0 none, 1 lower, 2 upper. */
    private int dragging = 0;
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onRangeListener listener;

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Thumb radius of 12 dp, for example 24 px at density 2. The line stroke is a third of it,
        // and the track is inset by one radius at each end so the thumbs are not clipped.
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 3);
    }

    public interface onRangeListener {
        void onRange(float min, float max);
    }

    public void setOnRangeListener(onRangeListener listener) {
        this.listener = listener;
    }

    public void setBigValue(int bigValue) {
        this.bigValue = Math.max(bigValue, 1);
        invalidate();
    }

    public void setBigRange(float bigRange) {
        // Clamped to smallRange..bigValue. With bigValue 60 and smallRange 10, setBigRange(90)
        // gives 60 and setBigRange(5) gives 10.
        this.bigRange = Math.max(smallRange, Math.min(bigRange, bigValue));
        invalidate();
    }

    private float toX(float value) {
        // With radius 24, width 348 and bigValue 60, value 30 maps to 24 + 30 * 300 / 60 = 174 px.
        return radius + value * (getWidth() - 2 * radius) / bigValue;
    }

    private float toValue(float x) {
        // Inverse of toX; max(…, 1) avoids dividing by zero before layout. The result is clamped
        // to 0..bigValue and rounded, so x = 174 above gives back 30.
        float value = (x - radius) * bigValue / Math.max(getWidth() - 2 * radius, 1);
        return Math.round(Math.max(0, Math.min(value, bigValue)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width it is offered; the preferred height is three radii, giving room for a
        // thumb.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (radius * 3), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(Color.parseColor("#0090FF"));
        canvas.drawLine(toX(smallRange), y, toX(bigRange), y, paint);
        canvas.drawCircle(toX(smallRange), y, radius, paint);
        canvas.drawCircle(toX(bigRange), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie, the one the finger lies beyond.
                float toSmall = Math.abs(event.getX() - toX(smallRange));
                float toBig = Math.abs(event.getX() - toX(bigRange));
                // When both thumbs sit at the same x, a finger left of them takes the lower thumb
                // and any other position takes the upper one.
                dragging = toSmall < toBig || (toSmall == toBig && value < smallRange) ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    // The lower thumb stops at the upper one and the upper stops at the lower, so
                    // the thumbs can meet but never cross.
                    smallRange = Math.min(value, bigRange);
                } else if (dragging == 2) {
                    bigRange = Math.max(value, smallRange);
                }
                invalidate();
                if (listener != null) {
                    listener.onRange(smallRange, bigRange);
                }
                return true;
            // Releasing ends the drag, so later MOVE events without a new DOWN change nothing.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
