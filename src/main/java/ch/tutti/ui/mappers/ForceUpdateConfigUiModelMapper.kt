/*
 * Picks the French, Italian or German texts of a ForceUpdateConfig for a UI model, keyed by the
 * language LanguageManager reports when invoked.
 */
package ch.tutti.ui.mappers

import ch.tutti.common_domain.entities.ForceUpdateConfig
import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.ui.base.model.ForceUpdateConfigUiModel

class ForceUpdateConfigUiModelMapper(
    private val languageManager: LanguageManager,
) {

    /**
     * Safe calls make any missing title, description or action button give null fields instead of
     * failing; the action URI is the same for every language.
     */
    operator fun invoke(forceUpdateConfig: ForceUpdateConfig): ForceUpdateConfigUiModel {
        val language = languageManager.language
        // A language code matching neither the French nor the Italian code, such as German or an
        // unknown code, falls through to the German texts.
        return when (language) {
            Language.FRENCH.code -> ForceUpdateConfigUiModel(
                title = forceUpdateConfig.title?.fr,
                description = forceUpdateConfig.description?.fr,
                actionButtonText = forceUpdateConfig.actionButton?.title?.fr,
                actionButtonUri = forceUpdateConfig.actionButton?.action,
            )

            Language.ITALIAN.code -> ForceUpdateConfigUiModel(
                title = forceUpdateConfig.title?.it,
                description = forceUpdateConfig.description?.it,
                actionButtonText = forceUpdateConfig.actionButton?.title?.it,
                actionButtonUri = forceUpdateConfig.actionButton?.action,
            )

            else -> ForceUpdateConfigUiModel(
                title = forceUpdateConfig.title?.de,
                description = forceUpdateConfig.description?.de,
                actionButtonText = forceUpdateConfig.actionButton?.title?.de,
                actionButtonUri = forceUpdateConfig.actionButton?.action,
            )
        }
    }

}
