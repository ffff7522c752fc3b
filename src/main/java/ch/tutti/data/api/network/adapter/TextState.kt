/*
 * Nullable String state entry; copy(key) changes the key, keeping the value.
 */
package ch.tutti.data.api.network.adapter

data class TextState(
    override val key: String,
    override val value: String?
) : State() {
    override fun copy(key: String): State = copy(key = key, value = value)
}
