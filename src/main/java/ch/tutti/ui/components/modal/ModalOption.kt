/*
 * A serializable option with nullable key, label, value and placeholder, plus nested sub-options.
 */
package ch.tutti.ui.components.modal

import java.io.Serializable

data class ModalOption(
    val key: String?,
    val label: String?,
    val value: String?,
    val placeholder: String?,
    val subOptions: List<ModalOption> = emptyList()
) : Serializable
