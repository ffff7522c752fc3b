package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The ViewPager the older gallery pagers (ui.view.GalleryEditViewPager, ImagesViewPager) extend. */
public class FixedViewPager extends ViewPager {

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
