/*
 * Holds an on/off switch state: JSON is_on maps to isChecked, and a missing disabled becomes
 * false. EMPTY has a blank key and is off.
 */
package ch.tutti.data.model.form

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SwitchInputState(
    override val key: String,
    @Json(name = "is_on")
    val isChecked: Boolean,
    val disabled: Boolean = false,
) : FormFieldState(), LegacyStateType {

    companion object {
        val EMPTY = SwitchInputState("", false, false)
    }
}
