/*
 * Extends the image view with a placeholder mode, optional pinch zoom and per-bitmap scaling. The
 * scale type the caller last set is kept in a field, while placeholder and portrait handling
 * change the real scale type through super, so the kept value can be restored when the next bitmap
 * arrives. The background switches between a placeholder color, a color for the centered case, and
 * transparent.
 */
package ch.tutti.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import ch.tutti.ui.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class TuttiImageView extends AppCompatImageView {

    private int mNoImageColorResId;
    private boolean mShowNoImage;
    private PhotoViewAttacher mAttacher;
    private ScaleType mScaleType;
    private int mCenterBackgroundColor;
    private boolean mAlwaysFitPortrait;

    public TuttiImageView(Context context) {
        super(context);
        init();
    }

    public TuttiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TuttiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Captures any scale type applied during inflation as the baseline to restore later.
        mScaleType = getScaleType();
    }

    public void setNoImageColorResource(int resourceId) {
        mNoImageColorResId = resourceId;
        updateBackground();
    }

    public void setShowNoImage(boolean showNoImage) {
        if (showNoImage) {
            setImageResource(R.drawable.icon_placeholder_v);
            // Goes through super so the placeholder's scale type does not overwrite the remembered
            // mScaleType.
            super.setScaleType(ScaleType.CENTER_INSIDE);
        }

        mShowNoImage = showNoImage;
        updateBackground();
    }

    private void updateBackground() {
        // A resource id of 0 counts as no color set, so the background stays transparent.
        if (mShowNoImage && mNoImageColorResId > 0) {
            setBackgroundColor(getResources().getColor(mNoImageColorResId));
        } else {
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    public void setZoomable(boolean zoomable) {
        if (zoomable) {
            // Passing false leaves any existing attacher in place. Call this before
            // setOnClickListener so taps reach the listener.
            mAttacher = new PhotoViewAttacher(this);
        }
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);

        // While the placeholder is showing, scale and background are left as setShowNoImage set
        // them. Drawables that are not bitmaps, or that have no bitmap, also skip this handling.
        if (!mShowNoImage) {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap() != null) {
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    // A 600x800 bitmap is taller than wide, so it gets FIT_CENTER. An 800x600
                    // bitmap gets the remembered scale type.
                    if (mAlwaysFitPortrait == true && bitmap.getHeight() > bitmap.getWidth()) {
                        super.setScaleType(ScaleType.FIT_CENTER);
                    } else {
                        if (mScaleType != null) {
                            super.setScaleType(mScaleType);
                        }
                    }

                    if (mAttacher != null) {
                        // Recomputes the zoom matrix for the new drawable and scale type.
                        mAttacher.update();
                    }

                    // FIT_CENTER can leave empty bands around the image. These are filled with the
                    // centered color when it is non-zero.
                    if (getScaleType() == ScaleType.FIT_CENTER && mCenterBackgroundColor != 0) {
                        setBackgroundColor(mCenterBackgroundColor);
                    } else {
                        updateBackground();
                    }
                }
            }
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(listener);
        // The attacher handles touches itself, so plain clicks are forwarded through its tap
        // callback.
        if (mAttacher != null) {
            mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(final View view, final float x, final float y) {
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });
        }
    }


    @Override
    public void setScaleType(final ScaleType scaleType) {
        super.setScaleType(scaleType);
        mScaleType = scaleType;
    }

    public void setCenteredBackgroundColor(final int centerBackgroundColor) {
        mCenterBackgroundColor = centerBackgroundColor;
    }

    public void setAlwaysFitPortrait(boolean alwaysFitPortrait) {
        mAlwaysFitPortrait = alwaysFitPortrait;
    }
}
