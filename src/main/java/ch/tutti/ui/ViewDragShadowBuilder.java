/*
 * Builds a drag shadow that draws the dragged view scaled by a fixed factor, held under the finger
 * at its centre.
 */
package ch.tutti.ui;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

public class ViewDragShadowBuilder extends View.DragShadowBuilder {

    private final float SCALING_FACTOR;

    public ViewDragShadowBuilder(View view, float scalingFactor) {
        super(view);
        SCALING_FACTOR = scalingFactor;
    }

    @Override
    public void onProvideShadowMetrics(Point size, Point touch) {
        // Example: a 200x100 view with factor 0.5 gives a 100x50 shadow touched at (50, 25).
        int scaledWidth = Math.round(getView().getWidth() * SCALING_FACTOR);
        int scaledHeight = Math.round(getView().getHeight() * SCALING_FACTOR);
        size.set(scaledWidth, scaledHeight);
        touch.set(scaledWidth/2, scaledHeight/2);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        // Scaling the canvas first makes the full-size drawing fit the scaled size reported in the
        // metrics.
        canvas.scale(SCALING_FACTOR, SCALING_FACTOR);
        getView().draw(canvas);
    }
}
