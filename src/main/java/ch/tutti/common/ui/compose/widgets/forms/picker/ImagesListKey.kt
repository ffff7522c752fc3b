package ch.tutti.common.ui.compose.widgets.forms.picker

import ch.tutti.common.ui.models.MediaImageUiModel

// Derives the lazy list key of an image from its index and the image itself.
private class ImagesListKey(
    private val key: (index: Int, item: MediaImageUiModel) -> Any,
    private val items: List<MediaImageUiModel>,
) : (index: Int) -> Any {
    /**
     * Reads items[index], so an index past the list end throws instead of producing a key.
     */
    override fun invoke(index: Int) = key(index, items[index])
}
