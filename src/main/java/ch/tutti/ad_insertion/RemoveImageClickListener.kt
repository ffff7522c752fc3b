/*
 * Reports a request to remove the given image as an event, and changes no image list itself.
 */
package ch.tutti.ad_insertion

import ch.tutti.common.ui.models.MediaImageUiModel

class RemoveImageClickListener(
    private val onViewEvent: (AdInsertionEvent) -> Unit,
) : (MediaImageUiModel) -> Unit {
    override fun invoke(image: MediaImageUiModel) {
        onViewEvent(AdInsertionEvent.RemoveImageClicked(image))
    }
}
