/*
 * Sets item offsets for a grid of mGridSize columns. The first row gets no top offset and later
 * rows get the spacing above them. The gap between columns is split so that outer edges stay
 * flush. mNeedLeftSpacing carries state from a first-column item to the next call, so the middle
 * offsets are only right when items are offset in row order.
 */
package ch.tutti.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {
    private int mSizeGridSpacingPx;
    private int mGridSize;
    private boolean mNeedLeftSpacing = false;

    public ItemDecorationAlbumColumns(int entrySpacing, int spanCount) {
        this.mSizeGridSpacingPx = entrySpacing;
        this.mGridSize = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        float totalSpaceThatHasToBeDistributedOnAllColumns = parent.getWidth() - mSizeGridSpacingPx * (mGridSize - 1);
        float totalSpaceThatHasToBeDistributedOnSingleColumn = totalSpaceThatHasToBeDistributedOnAllColumns / mGridSize;
        // Per-column share of the total gap. Example: width 1000, spacing 10 and 3 columns give
        // 980 / 3 = 326.67, and 333 − 326 = 7. The first column gets right 7, the middle one left
        // 3 and right 3, and the last one left 7, making each gap 7 + 3 = 10.
        int missingPixels = parent.getWidth() / mGridSize - (int)totalSpaceThatHasToBeDistributedOnSingleColumn;

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        if (position < mGridSize) {
            outRect.top = 0;
        } else {
            outRect.top = mSizeGridSpacingPx;
        }
        // First column sits flush left and gives up its share on the right.
        if (position % mGridSize == 0) {
            outRect.left = 0;
            outRect.right = missingPixels;
            mNeedLeftSpacing = true;
        } else if ((position + 1) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.right = 0;
            outRect.left = missingPixels;
        } else if (mNeedLeftSpacing) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx - missingPixels;
            if ((position + 2) % mGridSize == 0) {
                outRect.right = mSizeGridSpacingPx - missingPixels;
            } else {
                outRect.right = mSizeGridSpacingPx / 2;
            }
        } else if ((position + 2) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx - missingPixels;
        } else {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx / 2;
        }
        outRect.bottom = 0;
    }


}
