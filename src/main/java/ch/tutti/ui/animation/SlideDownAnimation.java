/*
 * Animates a view's height between zero and its content height inside a LinearLayout, to expand or
 * collapse it. The static show, hide and toggle helpers first decide whether any change is needed.
 * A view that has not been drawn just has its visibility set. Otherwise the helper builds an
 * instance, attaches an optional end listener and starts it on the view. The constructor resets
 * the height in the layout params before the first frame, and applyTransformation rewrites that
 * same params object on each frame and requests layout. For an expand, show measures the target
 * height and passes it in through setHeight before starting.
 */
package ch.tutti.ui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class SlideDownAnimation extends Animation {

    /**
     * Values for the type argument; any value other than EXPAND behaves as a collapse.
     */
    public static final int EXPAND = 0;
    public static final int COLLAPSE = 1;
    /**
     * Duration in milliseconds that show and hide pass to the constructor.
     */
    public static final int DURATION = 400;

    public interface OnAnimationEndListener {
        void onAnimationEnd(Animation animation);
    }

    private View mView;
    /**
     * Height the animation grows to or shrinks from; it starts as the view's laid-out height and
     * setHeight can replace it before the animation runs.
     */
    private int mEndHeight;
    private int mType;
    /**
     * The view's own params object, cast to LinearLayout's type, so the view must sit in a
     * LinearLayout or the constructor's cast throws; edits to it take effect on requestLayout.
     */
    private LinearLayout.LayoutParams mLayoutParams;

    public SlideDownAnimation(View view, int duration, int type) {

        setDuration(duration);
        mView = view;
        // Read before the params height is changed below, so a collapse starts from the height the
        // view has on screen now.
        mEndHeight = mView.getHeight();
        mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        mType = type;
        // Expand starts from zero so the first frame shows nothing; collapse starts from
        // wrap-content.
        if (mType == EXPAND) {
            mLayoutParams.height = 0;
        } else {
            mLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        // Made visible up front so the expanding frames are drawn; a collapse sets GONE only on
        // its last frame.
        view.setVisibility(View.VISIBLE);

    }

    public int getHeight() {
        return mView.getHeight();
    }

    /**
     * Replaces the height read in the constructor; show uses it to pass a measured height, since a
     * hidden view reports zero from getHeight.
     */
    public void setHeight(int height) {
        mEndHeight = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Before the end, the height is a linear share of mEndHeight: with 200 px at time 0.25,
        // expand sets 50 and collapse sets 150.
        if (interpolatedTime < 1) {

            if (mType == EXPAND) {
                mLayoutParams.height = (int) (mEndHeight * interpolatedTime);
            } else {
                mLayoutParams.height = (int) (mEndHeight * (1 - interpolatedTime));
            }
            mView.requestLayout();

        } else {
            // At the end, expand goes back to wrap-content so later content changes can resize the
            // view, and collapse hides it with GONE rather than leaving a zero height.
            if (mType == EXPAND) {
                mLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                mView.requestLayout();
            } else {
                mView.setVisibility(View.GONE);
            }
        }
    }

    public static void toggle(View view) {
        toggle(view, null);
    }

    /**
     * Visible views are hidden; GONE and INVISIBLE views are shown.
     */
    public static void toggle(View view, final OnAnimationEndListener onAnimationEndListener) {
        if (view.getVisibility() == View.VISIBLE) {
            hide(view, onAnimationEndListener);
        } else {
            show(view, onAnimationEndListener);
        }
    }

    public static void show(View view, boolean show) {
        show(view, show, null);
    }

    public static void show(View view, boolean show, final OnAnimationEndListener onAnimationEndListener) {
        if (show) {
            show(view, onAnimationEndListener);
        } else {
            hide(view, onAnimationEndListener);
        }
    }

    public static void show(View view) {
        show(view, null);
    }

    public static void show(View view, final OnAnimationEndListener onAnimationEndListener) {
        // Returns when the view is visible and nothing is animating it; a visible view still
        // mid-animation, for example collapsing, is expanded again.
        if (view.getVisibility() == View.VISIBLE &&
                (view.getAnimation() == null || view.getAnimation().hasEnded())) {
            return;
        }
        // A drawing time of zero is taken here to mean the view has not been drawn, so it is made
        // visible with no animation.
        if (view.getDrawingTime() == 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            // Stops any animation still running on the view before the new one replaces it.
            view.clearAnimation();

            int parentWidth = ((View) view.getParent()).getMeasuredWidth();
            SlideDownAnimation showAnimation = new SlideDownAnimation(view, SlideDownAnimation.DURATION, SlideDownAnimation.EXPAND);
            addListener(showAnimation, onAnimationEndListener);

            // Measured at the parent's exact width with unbounded height, to get the content's
            // full height; a 720 px wide parent gives the height the content needs at 720 px.
            view.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int expectedHeight = view.getMeasuredHeight();
            showAnimation.setHeight(expectedHeight);

            view.startAnimation(showAnimation);
        }
    }

    public static void hide(View view) {
        hide(view, null);
    }

    public static void hide(View view, final OnAnimationEndListener onAnimationEndListener) {
        // Same rule as show, reversed: an already hidden view with no running animation is left
        // alone.
        if ((view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) &&
                (view.getAnimation() == null || view.getAnimation().hasEnded())) {
            return;
        }
        if (view.getDrawingTime() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.clearAnimation();

            SlideDownAnimation hideAnimation = new SlideDownAnimation(view, SlideDownAnimation.DURATION, SlideDownAnimation.COLLAPSE);
            addListener(hideAnimation, onAnimationEndListener);
            view.startAnimation(hideAnimation);
        }
    }

    /**
     * A listener is attached only when one is given, and its callback just forwards
     * onAnimationEnd.
     */
    private static void addListener(SlideDownAnimation showAnimation, final OnAnimationEndListener onAnimationEndListener) {
        if (onAnimationEndListener != null) {
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onAnimationEndListener.onAnimationEnd(animation);
                }
            });
        }
    }
}
