/*
 * Draws a corner badge: a band filled diagonally from the top edge to the left edge, with the
 * badge text rotated −45° and centred on it. The band path is rebuilt on each measure from the
 * text size, and onDraw uses both the path and the band size, so the view must be measured before
 * it draws. The colour, text size, string and typeface are set once when the view is built.
 */
package ch.tutti.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import ch.tutti.R;

public class NewBadge extends View {
    private Paint mTextPaint;
    private String mText;
    private Paint mPaint;
    private Path mPath;
    private int mTextSize;
    private int mBarSize;

    public NewBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.base_green2));

        mTextSize = getResources().getDimensionPixelSize(R.dimen.base_text_m);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(getResources().getColor(R.color.base_white));
        mTextPaint.setTextSize(mTextSize);
        // Above API 14 a bold italic font family is used; older versions fake the italic with a
        // −0.25 skew on the default bold italic face.
        if(Build.VERSION.SDK_INT > 14) {
            mTextPaint.setTypeface(Typeface.create("sans-serif-bold-italic", Typeface.BOLD_ITALIC));
        } else {
            mTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
            mTextPaint.setTextSkewX(-0.25f);
        }
        mText = getResources().getString(R.string.new_badge);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initPath();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(mPath, mPaint);

        // For a square view this is the point where the band's midline crosses the diagonal.
        // Example: width 100 and band 30 give 50 − 7 = 43, since 30 / 4 is integer division; the
        // exact midline point is 42.5.
        int center = (int) (getMeasuredWidth() / 2 - mBarSize / 4);

        canvas.save();
        canvas.rotate(-45, center, center);
        float xTextOffset = mTextPaint.measureText(mText) / 2;
        // ascent is negative, so subtracting this average moves the baseline down and centres the
        // glyphs vertically on the point.
        float yTextOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mText, 0, mText.length(), center - xTextOffset, center - yTextOffset,
                mTextPaint);
        canvas.restore();
    }

    private void initPath() {

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Band thickness is 1.5 times the text size, so a 20 px text gives a 30 px band.
        mBarSize = (int) (mTextSize * 1.5);
        mPath = new Path();
        // Corners (w−bar, 0), (w, 0), (0, h) and (0, h−bar) form a band of width bar running along
        // the top-right to bottom-left diagonal on its upper-left side.
        mPath.moveTo(width - mBarSize, 0);
        mPath.lineTo(width, 0);
        mPath.lineTo(0, height);
        mPath.lineTo(0, height - mBarSize);
        mPath.lineTo(width - mBarSize, 0);
    }
}
