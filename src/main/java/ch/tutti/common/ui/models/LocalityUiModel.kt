/*
 * Serializable holder of a locality's id, name and type strings.
 */
package ch.tutti.common.ui.models

import java.io.Serializable

data class LocalityUiModel(
    val localityId: String,
    val name: String,
    val type: String
) : Serializable
