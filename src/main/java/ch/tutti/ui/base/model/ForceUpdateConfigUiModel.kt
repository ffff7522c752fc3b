/*
 * Carries the optional texts and link target for a forced-update prompt.
 */
package ch.tutti.ui.base.model

data class ForceUpdateConfigUiModel(
    val title: String?,
    val description: String?,
    val actionButtonText: String?,
    val actionButtonUri: String?
)
