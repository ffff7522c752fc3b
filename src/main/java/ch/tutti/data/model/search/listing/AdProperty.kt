/*
 * Sealed base for ad properties, each exposing an id, label, text and a value typed by T.
 */
package ch.tutti.data.model.search.listing

sealed class AdProperty<T> {
    abstract val id: String
    abstract val label: String
    abstract val text: String
    abstract val value: T
}
