/*
 * Extends ScrollView to tell a listener when the bottom of its last child is inside the visible
 * area. The check runs after every layout pass and every scroll change, so the listener can fire
 * many times while the view stays at the bottom, and once right after layout if the content is
 * shorter than the view.
 */
package ch.tutti.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class BottomNotifyScrollView extends ScrollView {

    private OnScrolledToBottomListener mOnScrolledToBottomListener;

    public BottomNotifyScrollView(Context context) {
        super(context);
    }

    public BottomNotifyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNotifyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        checkBottomScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkBottomScroll();
    }

    private void checkBottomScroll() {
        // Zero or less means the last child's bottom edge is visible; e.g. bottom 1000, height
        // 400, scrollY 600 gives 0 and fires.
        int diff = (getLastViewBottom() - (getHeight() + getScrollY()));
        if (diff <= 0 && mOnScrolledToBottomListener != null) {
            mOnScrolledToBottomListener.onScrolledToBottom(this);
        }
    }

    private int getLastViewBottom() {
        View lastChild = getChildAt(getChildCount() - 1);
        return lastChild.getBottom();
    }

    public void setOnScrolledToBottomListener(final OnScrolledToBottomListener listener) {
        mOnScrolledToBottomListener = listener;
    }

    public interface OnScrolledToBottomListener {
        void onScrolledToBottom(ScrollView scrollView);
    }
}
