package ch.tutti.common.ui.compose.widgets.forms.picker

import ch.tutti.common.ui.models.MediaImageUiModel

// All images share the same (null) content type.
private class ImagesListContentType(
    private val items: List<MediaImageUiModel>,
) : (index: Int) -> Any? {
    /**
     * The items[index] lookup keeps the same bounds check as the key lambda, even though the
     * result is always null.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
