/*
 * Holds a force-update flag that defaults to false, with optional title, description and
 * action-button settings.
 */
package ch.tutti.common_domain.entities

data class ForceUpdateConfig(
    val forceUpdate: Boolean = false,
    val title: MultilingualTextConfig? = null,
    val description: MultilingualTextConfig? = null,
    val actionButton: ForceUpdateActionButtonConfig? = null,
)
