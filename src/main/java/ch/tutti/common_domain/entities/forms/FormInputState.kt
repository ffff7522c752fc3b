/*
 * Models serialisable states for form inputs, each with an optional key and a disabled flag; a
 * single select links its nested choice through next.
 */
package ch.tutti.common_domain.entities.forms

import java.io.Serializable

sealed class FormInputState : Serializable {
    abstract val key: String?
    abstract val disabled: Boolean

    data class ImagesSelectState(
        override val key: String?,
        override val disabled: Boolean,
        val value: String?,
    ) : FormInputState()

    data class TextInputState(
        override val key: String?,
        override val disabled: Boolean,
        val value: String?,
    ) : FormInputState()

    /**
     * The value defaults to null here, unlike the other states, which must pass it.
     */
    data class SegmentedInputState(
        override val key: String?,
        override val disabled: Boolean,
        val value: String? = null
    ) : FormInputState()

    data class SwitchInputState(
        override val key: String?,
        override val disabled: Boolean,
        val isOn: Boolean,
    ) : FormInputState()

    data class SingleSelectState(
        override val key: String?,
        override val disabled: Boolean,
        val value: String?,
        val next: SingleSelectState?,
    ) : FormInputState()
}
