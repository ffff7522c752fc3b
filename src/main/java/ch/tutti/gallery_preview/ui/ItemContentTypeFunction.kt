package ch.tutti.gallery_preview.ui

internal class ItemContentTypeFunction(
    private val items: List<Any>,
) : (Int) -> Any? {

    // Items have no content type; the lookup only keeps the index bounds check
    override fun invoke(index: Int): Any? {
        // An index past the end of items throws here even though the result is discarded.
        items[index]
        return null
    }
}
