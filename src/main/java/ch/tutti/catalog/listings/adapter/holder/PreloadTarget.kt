/*
 * Picasso target that resizes a carousel ImageView to the aspect ratio of the loaded bitmap, then
 * loads the same path into it again. Before loading it sets the view to a fixed default
 * placeholder size and clears it. On failure it keeps that size and shows the error drawable
 * centred. On success it widens or narrows the view to match the bitmap at the fixed carousel
 * height, then starts a second request that fits the image into the resized view.
 */
package ch.tutti.catalog.listings.adapter.holder

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import ch.tutti.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

internal class PreloadTarget(
        val imageView: ImageView,
        private val path: String
) : Target {

    override fun onPrepareLoad(drawable: Drawable?) {
        adjustDefaultParams(imageView)
        imageView.setImageDrawable(null)
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        adjustDefaultParams(imageView)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.setImageDrawable(errorDrawable)
    }

    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        if (bitmap != null) {
            // Width over height, so a 400x300 bitmap gives 1.33 and the view becomes 1.33 times as
            // wide as the carousel height.
            val ratio = bitmap.width.toFloat() / bitmap.height
            adjustLayoutParams(imageView, ratio)
        }
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // fit() scales to the view's measured size, so this request uses the layout params set
        // just above.
        Picasso.get().load(path)
                .centerInside()
                .fit()
                .into(imageView)
    }

    private fun adjustLayoutParams(view: ImageView, ratio: Float) {
        with(view) {
            val height = resources.getDimensionPixelSize(R.dimen.list_image_carousel_height)
            val width = (height * ratio).toInt()
            val params = layoutParams as ViewGroup.LayoutParams
            params.width = width
            params.height = height
            // Assigning the params back requests a new layout, so the new size takes effect.
            layoutParams = params
        }
    }

    private fun adjustDefaultParams(view: ImageView) {
        with(view) {
            val height = resources.getDimensionPixelSize(R.dimen.list_image_carousel_height)
            val width = resources.getDimensionPixelSize(R.dimen.thirty_five_grid_unit)
            val params = layoutParams as ViewGroup.LayoutParams
            params.width = width
            params.height = height
            layoutParams = params
        }
    }
}
