package ch.tutti.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider with two thumbs selecting a range between an absolute minimum and maximum. Values of the
 * number type of the bounds (Integer, Long, Double, ...); integral types snap to whole steps.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final T absoluteMinValue;
    private final T absoluteMaxValue;
    private final double absoluteMin;
    private final double absoluteMax;
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    private boolean notifyWhileDragging = false;
    private OnRangeSeekBarChangeListener<T> listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private boolean draggingMin;
    private boolean dragging;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        this.absoluteMin = absoluteMinValue.doubleValue();
        this.absoluteMax = absoluteMaxValue.doubleValue();
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.DKGRAY);
        setFocusable(true);
    }

    public void setNotifyWhileDragging(boolean flag) {
        notifyWhileDragging = flag;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    public void setSelectedMinValue(T value) {
        normalizedMin = Math.max(0d, Math.min(toNormalized(value), normalizedMax));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.min(1d, Math.max(toNormalized(value), normalizedMin));
        invalidate();
    }

    private double toNormalized(T value) {
        if (absoluteMax == absoluteMin) {
            return 0d;
        }
        return (value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin);
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double value = absoluteMin + normalized * (absoluteMax - absoluteMin);
        if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (absoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        } else if (absoluteMinValue instanceof Float) {
            return (T) Float.valueOf((float) value);
        } else if (absoluteMinValue instanceof Short) {
            return (T) Short.valueOf((short) Math.round(value));
        } else if (absoluteMinValue instanceof Byte) {
            return (T) Byte.valueOf((byte) Math.round(value));
        }
        return (T) Double.valueOf(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    private float padding() {
        return thumbRadius + getPaddingLeft();
    }

    private float toScreen(double normalized) {
        return (float) (padding() + normalized * (getWidth() - 2 * padding()));
    }

    private double toNormalizedPosition(float x) {
        float usable = getWidth() - 2 * padding();
        if (usable <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - padding()) / usable));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(padding(), y, getWidth() - padding(), y, linePaint);
        canvas.drawCircle(toScreen(normalizedMin), y, thumbRadius, thumbPaint);
        canvas.drawCircle(toScreen(normalizedMax), y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        double position = toNormalizedPosition(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(position - normalizedMin) <= Math.abs(position - normalizedMax);
                dragging = true;
                moveThumb(position);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveThumb(position);
                    if (notifyWhileDragging) {
                        notifyListener();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveThumb(position);
                    dragging = false;
                    notifyListener();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(double position) {
        if (draggingMin) {
            normalizedMin = Math.min(position, normalizedMax);
        } else {
            normalizedMax = Math.max(position, normalizedMin);
        }
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
