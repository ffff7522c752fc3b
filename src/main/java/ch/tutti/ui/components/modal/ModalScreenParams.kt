/*
 * Both modal variants, single choice and checkbox, share an optional key and title. They are
 * Serializable so that they can be stored in navigation arguments.
 */
package ch.tutti.ui.components.modal

import java.io.Serializable

sealed class ModalScreenParams : Serializable {

    abstract val key: String?
    abstract val title: String?

    data class ModalSingleSelectParams(
        override val key: String?,
        override val title: String?,
        val options: List<ModalOption>,
        val selectedOption: String?
    ) : ModalScreenParams()

    /**
     * The key is non-null here, so the fragment's fallback to the params key always has a value
     * for checkbox modals.
     */
    data class ModalCheckboxParams(
        override val key: String,
        override val title: String?,
        val options: List<ModalOption>,
        val selectedOptions: List<String>,
    ) : ModalScreenParams()
}
