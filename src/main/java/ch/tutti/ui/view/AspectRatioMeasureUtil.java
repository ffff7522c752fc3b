/*
 * Turns measure specs into exact specs that keep the given width and set the height to width
 * divided by the aspect ratio. The height is capped at the maximum height, where a maximum of 0
 * means no cap. A ratio of 0 returns the specs unchanged.
 */
package ch.tutti.ui.view;

import android.view.View;

public class AspectRatioMeasureUtil {
    private float mAspectRatio;
    private int mMaxHeight;

    public AspectRatioMeasureUtil(){
        this(0);
    }

    public AspectRatioMeasureUtil(float aspectRatio){
        this(aspectRatio, 0);
    }

    public AspectRatioMeasureUtil(float aspectRatio, int maxHeight) {
        mAspectRatio = aspectRatio;
        mMaxHeight = maxHeight;
    }

    public int[] measure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mAspectRatio != 0) {

            int originalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 600 and ratio 1.5 give height 400; with a maximum of 300 the height
            // becomes 300 while the width stays 600, so a capped result no longer keeps the ratio.
            // The cast drops any fraction.
            int calculatedHeight = (int) (originalWidth / mAspectRatio);

            int finalWidth;
            int finalHeight;

            if (mMaxHeight != 0 && calculatedHeight > mMaxHeight) {
                finalHeight = mMaxHeight;
            } else {
                finalHeight = calculatedHeight;
            }
            finalWidth = originalWidth;

            return new int[] {
                    View.MeasureSpec.makeMeasureSpec(finalWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(finalHeight, View.MeasureSpec.EXACTLY)};
        } else {
            return new int[] {
                    widthMeasureSpec,
                    heightMeasureSpec
            };
        }


    }
}
