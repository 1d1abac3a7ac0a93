/*
 * Draws a two-thumb slider and maps touches to whole numbers between two limits. setRangeValues
 * sets both limits and selects the full range. On a touch down the nearer thumb is chosen; moveTo
 * then rounds its position to a value and keeps the minimum at or below the maximum. The listener
 * hears on release, or on every move when notifyWhileDragging is set. Values are kept as longs and
 * converted back to Integer or Long only for the listener.
 */
package com.example.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// One bar with two thumbs picking a whole-number range between the values given to setRangeValues.
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private static final int LINE_COLOR = 0xFFBDBDBD;
    private static final int SELECTED_COLOR = 0xFF2196F3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels (10dp). It also insets the track at each end, so a thumb at either
     * limit stays fully inside the view.
     */
    private final float radius;
    /**
     * Kept only so toT can tell which Number type to hand back.
     */
    private T absoluteMin;
    private long minLimit = 0, maxLimit = 100;
    private long selectedMin = 0, selectedMax = 100;
    private boolean draggingMin;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 3);
    }

    public void setRangeValues(T min, T max) {
        absoluteMin = min;
        // Both thumbs start at the ends: setRangeValues(1, 100) selects 1 to 100.
        minLimit = selectedMin = min.longValue();
        maxLimit = selectedMax = max.longValue();
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is three radii plus padding; at density 2 the radius is 20px, giving 60px
        // plus padding.
        int height = (int) (3 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float xMin = xOf(selectedMin), xMax = xOf(selectedMax);
        paint.setColor(LINE_COLOR);
        // The grey full track is drawn first, then the blue selected part and both thumbs on top
        // of it.
        canvas.drawLine(left(), y, right(), y, paint);
        paint.setColor(SELECTED_COLOR);
        canvas.drawLine(xMin, y, xMax, y, paint);
        canvas.drawCircle(xMin, y, radius, paint);
        canvas.drawCircle(xMax, y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the nearer thumb moves; when both sit on one spot, the side of the touch decides
                float dMin = Math.abs(x - xOf(selectedMin)), dMax = Math.abs(x - xOf(selectedMax));
                draggingMin = dMin < dMax || (dMin == dMax && x < xOf(selectedMin));
                // Stops a scrolling parent from taking over the drag while a thumb moves; the
                // request is released on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touch itself moves the thumb
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                if (notifyWhileDragging) {
                    notifyListener();
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release the listener always gets the final values, even when it was already
                // told during the drag.
                getParent().requestDisallowInterceptTouchEvent(false);
                moveTo(x);
                notifyListener();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps the thumb where it last moved and does not notify.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning true for every action, including unhandled ones, keeps this view receiving the
        // rest of the gesture.
        return true;
    }

    private void moveTo(float x) {
        // Clamping pins touches beyond either end to the limits. With the track from 20 to 220px
        // and limits 1 to 100, a touch at 120 gives fraction 0.5 and value 1 + round(0.5 * 99) = 1
        // + 50 = 51.
        float fraction = Math.max(0f, Math.min(1f, (x - left()) / (right() - left())));
        long value = minLimit + Math.round(fraction * (maxLimit - minLimit));
        if (draggingMin) {
            // A minimum thumb dragged past the maximum stops on it, so selectedMin never exceeds
            // selectedMax.
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, toT(selectedMin), toT(selectedMax));
        }
    }

    // values go back to the listener as Integer when setRangeValues was given Integers, else as Long
    @SuppressWarnings("unchecked")
    private T toT(long value) {
        // The int cast cannot lose digits here, because in this case both limits came from
        // Integers and every selected value lies between them.
        Number n = absoluteMin instanceof Integer ? (Number) (int) value : (Number) value;
        return (T) n;
    }

    private float left() {
        return getPaddingLeft() + radius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - radius;
    }

    private float xOf(long value) {
        // Equal limits would divide by zero below, so both thumbs are drawn at the left end.
        if (maxLimit == minLimit) {
            return left();
        }
        // This is the inverse of moveTo. With the track from 20 to 220px and limits 1 to 100,
        // value 51 lands at 20 + 200 * 50 / 99, about 121px.
        return left() + (right() - left()) * (value - minLimit) / (maxLimit - minLimit);
    }
}
