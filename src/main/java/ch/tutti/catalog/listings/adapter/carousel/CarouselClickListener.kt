/*
 * Reports a tap on a carousel image by that image's adapter position.
 */
package ch.tutti.catalog.listings.adapter.carousel

interface CarouselClickListener {
    fun onImageClicked(position: Int)
}
