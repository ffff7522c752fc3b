/*
 * Optional multilingual title and action string for a force-update button.
 */
package ch.tutti.common_domain.entities

data class ForceUpdateActionButtonConfig(
    val title: MultilingualTextConfig?,
    val action: String?
)
