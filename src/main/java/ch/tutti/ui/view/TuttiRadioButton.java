/*
 * A radio button that draws a tinted image at its left: grey when unchecked, and in a color from
 * XML when checked. init reads the image and the color from attributes, throws if either is
 * missing, scales the image to icon_m height and moves the text past it with left padding. onDraw
 * then paints the image that matches the checked state, centred vertically.
 */
package ch.tutti.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import ch.tutti.R;
import ch.tutti.util.ImageUtil;

public class TuttiRadioButton extends AppCompatRadioButton {

    private Drawable mImgChecked;
    private Drawable mImgNotChecked;

    private int mDx;
    private int mImageHeight;
    private float mScale;

    public TuttiRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mDx = getResources().getDimensionPixelOffset(R.dimen.base_pad_xs);
        mImageHeight = getResources().getDimensionPixelSize(R.dimen.icon_m);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TuttiRadioButton);
            // styleable indices: 0 = rbCheckedColor, 1 = rbImg
            int rbImgSrc = a.getResourceId(1, -1);
            int rbCheckedColor = a.getResourceId(0, -1);

            if (rbImgSrc != -1 && rbCheckedColor != -1) {
                mImgNotChecked = ImageUtil.applyTint(getContext(), rbImgSrc, R.color.base_grey3);
                // The scale maps the image's intrinsic height to icon_m; e.g. a 48 px image with
                // icon_m 24 gives 0.5. Both tinted copies come from the same source and share this
                // scale.
                mScale = (float) mImageHeight / mImgNotChecked.getIntrinsicHeight();
                mImgChecked = ImageUtil.applyTint(getContext(), rbImgSrc, rbCheckedColor);
            } else {
                throw new RuntimeException("Please initialize both rbImg and rbCheckedColor");
            }

            // The left padding reserves the image plus a gap of mDx on each side; e.g. icon 24 and
            // mDx 4 give 32.
            setPadding(mImageHeight + (mDx + mDx), 0, 0, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        int viewHeight = getHeight();
        // Top offset that centres the image vertically; e.g. height 48 and image 24 give 12.
        int rbStart = (viewHeight - mImageHeight) / 2;
        canvas.translate(mDx, rbStart);
        // Scaling after the translate keeps mDx and rbStart in unscaled pixels while the drawable,
        // drawn at its own bounds, is resized to icon_m.
        canvas.scale(mScale, mScale);
        if (isChecked()) {
            mImgChecked.draw(canvas);
        } else {
            mImgNotChecked.draw(canvas);
        }
        canvas.restore();
    }
}
