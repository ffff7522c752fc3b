/*
 * Holds a key and string value, shared by the four text wrappers. A missing disabled becomes
 * false, and EMPTY is blank.
 */
package ch.tutti.data.model.form

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextState(
    override val key: String,
    val value: String,
    val disabled: Boolean = false,
) : FormFieldState() {

    companion object {
        val EMPTY = TextState("", "", false)
    }
}
