/*
 * A pager that shows one `TuttiImageView` per image URL, each loaded through Picasso. Display
 * options such as scale type, centre background, zoom and the no-image colour are stored by the
 * setters and read only when a page is created. The setters do not refresh existing pages. Because
 * `getItemPosition` returns `POSITION_NONE`, the next `notifyDataSetChanged`, for instance from
 * assigning `images`, rebuilds every page with the current options. With an empty list the adapter
 * still shows one page.
 */
package ch.tutti.ui.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.viewpager.widget.FixedViewPager
import androidx.viewpager.widget.PagerAdapter
import ch.tutti.R
import ch.tutti.ui.listener.GalleryListener
import com.squareup.picasso.Picasso

class ImagesViewPager(context: Context) : FixedViewPager(context) {

    private val aspectRatioMeasureUtil = AspectRatioMeasureUtil()
    var galleryListener: GalleryListener? = null

    /**
     * Copies the given URLs into the existing list and rebuilds all pages.
     */
    var images = mutableListOf<String>()
        set(value) {
            images.clear()
            images.addAll(value)
            adapter?.notifyDataSetChanged()
        }

    private var showNoImage: Boolean = false
    private var centerBackground = 0
    @ColorRes private var backgroundResId: Int = R.color.image_background_no_image
    private var imageScaleType = ImageView.ScaleType.CENTER_CROP
    private var isZoomable = false

    init {
        adapter = ImagesAdapter()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The sizes from `AspectRatioMeasureUtil` replace both incoming measure specs before the
        // normal measuring runs.
        val (width, height) = aspectRatioMeasureUtil.measure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(width, height)
    }

    fun setScaleType(scaleType: ImageView.ScaleType) {
        imageScaleType = scaleType
    }

    fun setCenterBackground(centerBackground: Int) {
        this.centerBackground = centerBackground
    }

    fun setZoomable(isZoomable: Boolean) {
        this.isZoomable = isZoomable
    }

    private fun createTag(position: Int): String = "ImagesViewPager:view:$position"

    fun setNoImageResource(@ColorRes backgroundResId: Int) {
        this.backgroundResId = backgroundResId
    }

    fun setShowNoImage(showNoImage: Boolean) {
        this.showNoImage = showNoImage
    }

    private inner class ImagesAdapter : PagerAdapter() {

        /**
         * With no URLs, one placeholder page is reported, so the pager is never empty.
         */
        override fun getCount(): Int = if (hasImageUrls()) images.size else 1

        private fun hasImageUrls() = images.isNotEmpty()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = TuttiImageView(context)
            imageView.tag = createTag(position)
            imageView.setCenteredBackgroundColor(centerBackground)
            imageView.setAlwaysFitPortrait(true)
            imageView.scaleType = imageScaleType
            imageView.setZoomable(isZoomable)
            imageView.setShowNoImage(shouldShowNoImage())
            imageView.setNoImageColorResource(backgroundResId)
            // Only the placeholder page gets a null URL, since it exists only when the list is
            // empty.
            val imgUrl = if(hasImageUrls()) images[position] else null
            Picasso.get()
                    .load(imgUrl)
                    .noPlaceholder()
                    .into(imageView)

            // On the placeholder page the listener receives position 0.
            imageView.setOnClickListener { galleryListener?.onImageClicked(position) }

            container.addView(
                imageView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT)

            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        /**
         * The no-image state appears only when it is enabled and there are no URLs, which means
         * only on the placeholder page.
         */
        private fun shouldShowNoImage() = showNoImage && images.isEmpty()

        override fun isViewFromObject(view: View, item: Any) = view === item
        override fun getItemPosition(`object`: Any): Int {
            // Forces every page to be recreated on a data change, so new URLs and the current
            // options take effect.
            return POSITION_NONE
        }
    }
}
