/*
 * Sealed base for keyed values; copy(key) returns a re-keyed instance.
 */
package ch.tutti.data.api.network.adapter

sealed class State {
    abstract val key: String
    abstract val value: Any?
    abstract fun copy(key: String): State
}
