package ch.tutti.edit_profile

// Maps a list index to the key of the item at that index.
class ItemKeyMapper(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index is outside items, for example index 3 of three
     * items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
