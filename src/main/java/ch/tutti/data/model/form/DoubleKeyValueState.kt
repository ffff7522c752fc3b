/*
 * Serializable form state with nullable start and end key-value pairs plus a disabled flag; Moshi
 * maps them from start_key_value and end_key_value.
 */
package ch.tutti.data.model.form

import ch.tutti.api.models.forms.KeyValue
import com.squareup.moshi.Json

data class DoubleKeyValueState(
    override val key: String,
    @Json(name = "start_key_value") val start: KeyValue?,
    @Json(name = "end_key_value") val end: KeyValue?,
    val disabled: Boolean = false,
) : FormFieldState() {
    companion object {
        /**
         * Uses blank key-value pairs rather than null for start and end, with an empty key.
         */
        val EMPTY =
            DoubleKeyValueState(
                key = "",
                start = KeyValue("", ""),
                end = KeyValue("", ""),
                disabled = false,
            )
    }
}
