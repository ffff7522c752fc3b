/*
 * Sealed model of one named form state, with text and boolean variants whose value may be null;
 * copy(key) returns the same value under another key.
 */
package ch.tutti.data.api.network.adapter

import com.squareup.moshi.JsonClass

sealed class StateDto {

    abstract val key: String

    abstract val value: Any?

    abstract fun copy(key: String): StateDto

    @JsonClass(generateAdapter = true)
    data class BooleanStateDto(
        override val key: String,
        override val value: Boolean?
    ) : StateDto() {
        /**
         * The named value argument makes this call resolve to the data class copy, not back to
         * this one-parameter override.
         */
        override fun copy(key: String): StateDto = copy(key = key, value = value)
    }

    @JsonClass(generateAdapter = true)
    data class TextStateDto(
        override val key: String,
        override val value: String?
    ) : StateDto() {
        override fun copy(key: String): StateDto = copy(key = key, value = value)
    }
}
