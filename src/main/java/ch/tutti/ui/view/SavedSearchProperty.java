/*
 * A horizontal row made of an optional icon and a text, inflated from a layout into this
 * LinearLayout and set up from XML attributes or the setters. The icon starts hidden. setIcon
 * shows it for a real resource id and hides it again for -1, which is also the value used when the
 * XML gives no icon.
 */
package ch.tutti.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import ch.tutti.R;

public class SavedSearchProperty extends LinearLayout {

    private ImageView icon;
    private TextView textView;

    public SavedSearchProperty(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.saved_search_property, this);

        icon = findViewById(R.id.icon);
        icon.setVisibility(View.GONE);
        textView = findViewById(R.id.text);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SavedSearchProperty);

            try {
                // styleable indices: 0 = icon, 2 = text
                int icon = a.getResourceId(0, -1);
                int text = a.getResourceId(2, -1);

                // Called even without an icon attribute, so the -1 default keeps the icon hidden
                // and its image cleared.
                setIcon(icon);

                // Without a text attribute the TextView keeps whatever the inflated layout gave
                // it.
                if (text != -1) {
                    setText(text);
                }
            } finally {
                // Recycling in finally returns the TypedArray even if reading it or a setter
                // throws.
                a.recycle();
            }
        }
    }

    public void setText(@StringRes int resId) {
        textView.setText(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(Spannable textSpannable) {
        textView.setText(textSpannable);
    }

    /**
     * -1 means no icon: the image is cleared with resource 0 and the view is set to GONE, so it
     * takes no space in the row.
     */
    public void setIcon(@DrawableRes int iconResId) {
        if (iconResId != -1) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconResId);
        } else {
            icon.setImageResource(0);
            icon.setVisibility(View.GONE);
        }
    }
}
