/*
 * Serializable option with label and value that can nest further options; key and placeholder are
 * nullable.
 */
package ch.tutti.common.ui.models

import java.io.Serializable

data class OptionUiModel(
    val key: String?,
    val label: String,
    val value: String,
    val placeholder: String?,
    val subOptions: List<OptionUiModel> = emptyList(),
) : Serializable
