/*
 * A pager for editing a gallery that shows one zoomable page per image URL and lets the user
 * rotate or remove pages. The rotation angles are stored by URL in `rotations`. The inner adapter
 * inflates each page and has Picasso load the URL into a `PicassoCompatibleScaleView`. It
 * reapplies any stored angle and tags the page with its position and the image view with its URL.
 * `rotateImage` finds the live page through its position tag, turns it, and records the new angle
 * under the URL tag. Any `notifyDataSetChanged` rebuilds every page, so the stored angles carry
 * over to the new pages.
 */
package ch.tutti.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.FixedViewPager
import androidx.viewpager.widget.PagerAdapter
import ch.tutti.R
import ch.tutti.ui.listener.GalleryListener
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class GalleryEditViewPager(
        context: Context,
        attrs: AttributeSet? = null
) : FixedViewPager(context, attrs) {

    var onGalleryListener: GalleryListener? = null

    /**
     * The setter copies the entries into the existing map instead of replacing it, so the map
     * object never changes.
     */
    var rotations = mutableMapOf<String, Int>()
        set(value) {
            field.clear()
            field.putAll(value)
        }

    /**
     * Assigning the list copies its contents and rebuilds the pages.
     */
    var images = mutableListOf<String>()
        set(value) {
            images.clear()
            images.addAll(value)
            adapter?.notifyDataSetChanged()
        }

    init {
        adapter = ImagesAdapter()
    }

    /**
     * The page at `position` must currently be instantiated by the pager, because it is found by
     * its position tag and its URL tag is used as the map key.
     */
    fun rotateImage(position: Int){
        val img = (adapter as ImagesAdapter).getImageAtPosition(position)
        val rotation = handleImageOrientation(img)
        img.orientation = rotation
        rotations[img.tag as String] = rotation
    }

    /**
     * Returns how many images remain, including when `position` is out of range and nothing
     * changes. Pages are rebuilt only if at least one image remains.
     */
    fun removeImage(position: Int) : Int{
        if (position >= 0 && position < images.size) {
            val filename = images.removeAt(position)
            rotations.remove(filename)
            if (images.isNotEmpty()) {
                adapter?.notifyDataSetChanged()
            }
        }
        return images.size
    }

    private fun createTag(position: Int): String = "GalleryEditViewPager:view:$position"

    /**
     * Turns the current angle back by 90 degrees and wraps it into 0 to 359. First, an EXIF-driven
     * orientation is replaced by the angle actually applied. For example, 0 becomes -90 and then
     * 270, and 90 becomes 0.
     */
    private fun handleImageOrientation(subScaleView: SubsamplingScaleImageView): Int {
        var orientation = subScaleView.orientation

        if (orientation == SubsamplingScaleImageView.ORIENTATION_USE_EXIF) {
            orientation = subScaleView.appliedOrientation
        }

        orientation -= 90
        orientation = (orientation + 360) % 360
        return orientation
    }

    private inner class ImagesAdapter : PagerAdapter() {

        private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = inflater.inflate(R.layout.gallery_item, container, false)
            // The layout's image view must be a `PicassoCompatibleScaleView`, because Picasso uses
            // it as its load target.
            val image = view.findViewById<View>(R.id.gallery_image) as PicassoCompatibleScaleView

            // With no images the adapter still reports one page, which loads nothing and gets an
            // empty string as its tag.
            val imgUrl = if(hasImageUrls()) images[position] else ""
            if (imgUrl.isNotEmpty()) {
                Picasso.get()
                        .load(imgUrl)
                        .config(Bitmap.Config.RGB_565)
                        .noPlaceholder()
                        .into(image)
            }
            try {
                // Reapplies a rotation saved earlier for this URL, so the rotation survives when
                // the page is recreated.
                rotations[imgUrl]?.let { rotation ->
                    image.orientation = rotation
                }
            } catch (e: Exception) { }

            image.setOnClickListener { onGalleryListener?.onImageClicked(position) }

            // `getImageAtPosition` finds this page by this tag.
            view.tag = createTag(position)
            // `rotateImage` reads the URL from this tag as its key into `rotations`.
            image.tag = imgUrl
            container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

            return view
        }

        override fun getCount(): Int = if (hasImageUrls()) images.size else 1

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        fun getImageAtPosition(position: Int): PicassoCompatibleScaleView {
            val view = findViewWithTag<View>(createTag(position))
            return  view.findViewById<View>(R.id.gallery_image) as PicassoCompatibleScaleView
        }

        private fun hasImageUrls() = images.isNotEmpty()

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item
        override fun getItemPosition(`object`: Any): Int {
            // `POSITION_NONE` makes the pager destroy and recreate every page on each data change.
            // This keeps position tags and click positions correct after a removal shifts the
            // list.
            return POSITION_NONE
        }
    }

    /**
     * Acts as Picasso's `Target` by handing a loaded bitmap to the scale view. Preparing a load
     * and a failed load do nothing, so a failed page stays empty.
     */
    class PicassoCompatibleScaleView(context: Context, attr: AttributeSet) : SubsamplingScaleImageView(context, attr), Target {

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        }

        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
           setImage(ImageSource.bitmap(bitmap))
        }
    }
}
