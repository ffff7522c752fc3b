/*
 * Holds an optional localized title and an optional action string for the force-update button.
 */
package ch.tutti.data.model.config

data class ForceUpdateActionButtonConfig(
    val title: MultilingualTextConfig?,
    val action: String?
)
