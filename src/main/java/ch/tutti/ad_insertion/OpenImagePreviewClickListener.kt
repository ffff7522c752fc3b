/*
 * Sends an open-preview event for the clicked image to the callback; it emits the same event as
 * the tap listener.
 */
package ch.tutti.ad_insertion

import ch.tutti.common.ui.models.MediaImageUiModel

class OpenImagePreviewClickListener(
    private val onViewEvent: (AdInsertionEvent) -> Unit,
) : (MediaImageUiModel) -> Unit {
    override fun invoke(image: MediaImageUiModel) {
        onViewEvent(AdInsertionEvent.OpenImagePreviewClicked(image))
    }
}
