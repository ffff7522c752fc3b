package ch.tutti.edit_profile

// Default content type for list items: always null.
object NullItemKey : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?) = null
}
