/*
 * Turns any text set on the view into a two-line label: a fixed prefix, a newline, then a fixed
 * album word followed by the given text. Everything after the prefix is drawn smaller and in the
 * subtitle color. The strings and the color are loaded once in the constructor, and every setText
 * call rebuilds the spannable from them.
 */
package ch.tutti.ai.imagepick;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import ch.tutti.R;

/**
 * SubtitleTextView displays the prefix, followed by the album line smaller and in the subtitle color.
 */
public class SubtitleTextView extends AppCompatTextView {
    private String mPrefix;
    private String mAlbum;
    private int mSubtitleColor;


    public SubtitleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPrefix = context.getString(R.string.ai_photos_select);
        mAlbum = context.getString(R.string.ai_photos_album);
        mSubtitleColor = ContextCompat.getColor(context, R.color.base_65);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The TextView constructor can call setText from XML attributes before init has run, while
        // the fields are still null; isEmpty covers that case and shows the plain text.
        if (TextUtils.isEmpty(mPrefix) || TextUtils.isEmpty(mAlbum)) {
            super.setText(text, type);
            return;
        }
        // For text "Camera" the result is prefix, newline, album word, space, "Camera". The spans
        // start at the prefix length, so the newline and the whole second line get the styling.
        String displayedText = mPrefix + "\n" + mAlbum + " " + text;
        SpannableString spannableString = new SpannableString(displayedText);

        int prefixLength = mPrefix.length();

        // everything after the prefix slightly smaller
        spannableString.setSpan(new RelativeSizeSpan(0.85f), prefixLength, spannableString.length(), 0);

        // everything after the prefix in the subtitle color
        spannableString.setSpan(new ForegroundColorSpan(mSubtitleColor), prefixLength, spannableString.length(), 0);

        // SPANNABLE keeps the size and color spans attached to the displayed text.
        super.setText(spannableString, TextView.BufferType.SPANNABLE);
    }
}
