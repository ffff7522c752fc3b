/*
 * Nullable Boolean state entry whose copy(key) changes only the key.
 */
package ch.tutti.data.api.network.adapter

data class BooleanState(
    override val key: String,
    override val value: Boolean?
) : State() {
    override fun copy(key: String): State = copy(key = key, value = value)
}
