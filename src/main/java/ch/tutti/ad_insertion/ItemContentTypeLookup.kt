/*
 * Resolves an index to the content type of the element at that position in items; an index out of
 * range throws.
 */
package ch.tutti.ad_insertion

class ItemContentTypeLookup(
    val contentType: (Any?) -> Any?,
    val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
