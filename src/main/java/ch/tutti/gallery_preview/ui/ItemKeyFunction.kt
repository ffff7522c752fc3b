/*
 * Adapts a key function that takes (index, item) into one that takes only index, reading the item
 * from items.
 */
package ch.tutti.gallery_preview.ui

internal class ItemKeyFunction(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
