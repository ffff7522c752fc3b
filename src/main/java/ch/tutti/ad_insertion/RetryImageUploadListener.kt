/*
 * Reports a request to retry one image's upload as an event, passing that image to the callback.
 */
package ch.tutti.ad_insertion

import ch.tutti.common.ui.models.MediaImageUiModel

class RetryImageUploadListener(
    private val onViewEvent: (AdInsertionEvent) -> Unit,
) : (MediaImageUiModel) -> Unit {
    override fun invoke(image: MediaImageUiModel) {
        onViewEvent(AdInsertionEvent.RetryImageUpload(image))
    }
}
