package ch.tutti.edit_profile

// Maps a list index to the content type of the item at that index.
class ItemContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index is outside items; null items are passed to
     * contentType unchanged.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
