/*
 * Sends an open-preview event for a tapped image to the callback, using the same event type as the
 * click listener.
 */
package ch.tutti.ad_insertion

import ch.tutti.common.ui.models.MediaImageUiModel

class OpenImagePreviewTapListener(
    private val onViewEvent: (AdInsertionEvent) -> Unit,
) : (MediaImageUiModel) -> Unit {
    override fun invoke(image: MediaImageUiModel) {
        onViewEvent(AdInsertionEvent.OpenImagePreviewClicked(image))
    }
}
