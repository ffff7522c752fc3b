// Stand-in for com.rd.PageIndicatorView (com.romandanylyk:pageindicatorview, not served here), the dots
// under the legacy details gallery: it keeps the count and the selected dot and draws nothing.
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    private int count;
    private int selection;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCount() { return count; }

    public void setCount(int count) { this.count = count; }

    public int getSelection() { return selection; }

    public void setSelection(int selection) { this.selection = selection; }

    public void setSelected(int position) { this.selection = position; }
}
