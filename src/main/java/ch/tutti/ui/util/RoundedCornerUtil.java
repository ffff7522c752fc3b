/*
 * Draws an overlay drawable over a view's full measured size onto a canvas, by default the
 * box_round_overlay resource, on top of what the canvas already holds. Call it after the view is
 * measured; before that, the bounds are zero.
 */
package ch.tutti.ui.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import ch.tutti.ui.R;

public class RoundedCornerUtil {

    private RoundedCornerUtil() {
    }

    public static void draw(View view, Canvas canvas) {
        draw(view, canvas, null);
    }

    public static void draw(View view, Canvas canvas, Drawable drawable) {
        if (drawable == null) {
            Resources resources = view.getResources();
            // When no drawable is passed, the resource is loaded again on every call.
            drawable = resources.getDrawable(R.drawable.box_round_overlay);
        }

        drawable.setBounds(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        drawable.draw(canvas);
    }

}
