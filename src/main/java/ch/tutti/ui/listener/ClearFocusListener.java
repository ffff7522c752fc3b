/*
 * Hides the keyboard and moves focus to a given view when the listened view is tapped or clicked,
 * but not when it is dragged. The activity passed in must be a BaseActivity, or the constructor's
 * cast throws ClassCastException.
 */
package ch.tutti.ui.listener;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import ch.tutti.ui.activity.BaseActivity;

public class ClearFocusListener implements View.OnTouchListener, View.OnClickListener{

    private final BaseActivity mActivity;
    private final View mViewToFocus;
    private float mStartX;
    private float mStartY;

    public ClearFocusListener(Activity activity, View viewToFocus) {
        mActivity = (BaseActivity) activity;
        mViewToFocus = viewToFocus;
        // Focusable in touch mode so that requestFocus can succeed under touch input.
        mViewToFocus.setFocusable(true);
        mViewToFocus.setFocusableInTouchMode(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        final int action = motionEvent.getAction();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A move farther from the down point than the touch slop resets the start point to
                // zero, marking a drag so ACTION_UP does nothing. Zero is the marker, so a press
                // at exactly x or y of 0 also never counts as a tap.
                if (mStartX != 0
                        && Math.sqrt(Math.pow(mStartX - motionEvent.getX(), 2)
                        + Math.pow(mStartY - motionEvent.getY(), 2)) > ViewConfiguration.get(mActivity).getScaledTouchSlop()) {
                mStartY = 0;
                mStartX = 0;
            }
            break;
            case MotionEvent.ACTION_DOWN:
                mStartX = motionEvent.getX();
                mStartY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mStartX != 0 && mStartY != 0) {
                    mActivity.hideKeyboard();
                    mViewToFocus.requestFocus();

                }
        }
        // Returns false so the view's own touch handling still runs.
        return false;
    }

    @Override
    public void onClick(View v) {
        mActivity.hideKeyboard();
        mViewToFocus.requestFocus();
    }
}
