/*
 * Forwards an image reorder, given as from and to positions, to the event callback unchanged.
 */
package ch.tutti.ad_insertion

class ImageMovedListener(
    private val onViewEvent: (AdInsertionEvent) -> Unit
) : (Int, Int) -> Unit {
    override fun invoke(fromIndex: Int, toIndex: Int) {
        onViewEvent(AdInsertionEvent.UpdateImageMoved(fromIndex, toIndex))
    }
}
