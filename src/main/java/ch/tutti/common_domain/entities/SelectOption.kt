/*
 * Serializable label and value pair for one selectable choice.
 */
package ch.tutti.common_domain.entities

import java.io.Serializable

data class SelectOption(val label: String, val value: String) : Serializable
