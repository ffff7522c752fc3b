/*
 * Every field has a default, so a config built with no arguments means no forced update and
 * carries no texts.
 */
package ch.tutti.data.model.config

data class ForceUpdateConfig(
    val forceUpdate: Boolean = false,
    val title: MultilingualTextConfig? = null,
    val description: MultilingualTextConfig? = null,
    val actionButton: ForceUpdateActionButtonConfig? = null
)
