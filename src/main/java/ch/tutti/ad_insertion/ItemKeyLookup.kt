/*
 * Resolves an index to the key computed for the element at that position in items.
 */
package ch.tutti.ad_insertion

class ItemKeyLookup(
    val key: (Any?) -> Any,
    val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
