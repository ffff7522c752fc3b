/*
 * Vertical LinearLayout that styles the filter controls added to it and draws a rounded-corner
 * overlay over its children. A TuttiSpinner child gets a top-rounded background when it is the
 * first child and a plain one otherwise, and a CheckBox gets a secondary background. The overlay
 * is drawn after the children, and only by a block whose parent is not another FilterBlock.
 */
package ch.tutti.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import ch.tutti.R;
import ch.tutti.ui.util.RoundedCornerUtil;

public class FilterBlock extends LinearLayout {

    private Drawable mRoundDrawable;
    private boolean mDrawOverlay;
    private boolean mRoundFirst;

    public FilterBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Clears the will-not-draw flag so the layout takes part in drawing even without a
        // background.
        setWillNotDraw(false);
        // Without attributes both flags stay false, so no overlay is drawn and no spinner gets a
        // rounded top.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Rounded);
            mRoundDrawable = a.getDrawable(1);
            mDrawOverlay = a.getBoolean(0, true);
            TypedArray a2 = getContext().obtainStyledAttributes(attrs, R.styleable.FilterBlock);
            mRoundFirst = a2.getBoolean(0, true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof TuttiSpinner){
            TuttiSpinner spinner = (TuttiSpinner) child;
            // Index -1 means append, and a child count of 1 after the add means this child is the
            // only one. Example: a spinner appended after a CheckBox sees a count of 2 and gets
            // the plain background.
            int backgroundResId = mRoundFirst && ((index == 0) || (index == -1 && getChildCount() == 1)) ? R.drawable.spinner_background_rounded_top : R.drawable.spinner_background;
            spinner.getSpinner().setBackgroundResource(backgroundResId);
            spinner.getCancelView().setBackgroundResource(R.drawable.ic_spinner_cancel);
        } else if (child instanceof CheckBox) {
            child.setBackgroundResource(R.drawable.filters_secondary_background);
        }
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nested blocks skip the overlay so the corners are drawn once, by the outermost block.
        if (mDrawOverlay && !(getParent() instanceof FilterBlock)) {
            RoundedCornerUtil.draw(this, canvas, mRoundDrawable);
        }
    }
}
