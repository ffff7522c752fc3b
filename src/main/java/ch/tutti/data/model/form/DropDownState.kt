/*
 * Drop-down state that can link to a following drop-down through next, forming a chain that ends
 * at null.
 */
package ch.tutti.data.model.form

data class DropDownState(
    override val key: String,
    val value: String,
    val disabled: Boolean = false,
    val next: DropDownState?,
) : FormFieldState(), LegacyStateType {
    companion object {
        val EMPTY =
            DropDownState(
                key = "",
                value = "",
                disabled = false,
                next = null,
            )
    }
}
