package ch.tutti.ui.components.form_group

import ch.tutti.common_domain.entities.FormsGroupingLabelLocalisations
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.core.viewmodel.state.ViewModelState

/**
 * State of the form group screen.
 *
 * @property groupId Grouping Label Id which is to be displayed
 * @property formItems List of FormItems which are under a grouping
 * @property labelLocalisations Localisation for a specific groupId(Grouping Label)
 * @property languageManager Provides the current language used to pick the title
 * @property values values of fields corresponding to field id
 * @property errorsMap errors corresponding to field id
 * @property nestedFieldsMap nested Fields corresponding to field id
 * @property disabledList Disabled List of item values
 * @property loading Tells whether the screen is loading
 */
data class FormGroupScreenState(
    val groupId: String,
    val formItems: List<FormItem>,
    val labelLocalisations: FormsGroupingLabelLocalisations,
    val languageManager: LanguageManager,
    val values: Map<String, String>,
    val errorsMap: Map<String, String>,
    val nestedFieldsMap: Map<String, List<String>>,
    val disabledList: List<String>,
    val loading: Boolean = false,
) : ViewModelState {
    // Any language other than German or French falls back to Italian
    val title: String
        get() = when (languageManager.language) {
            "de" -> labelLocalisations.german
            "fr" -> labelLocalisations.french
            else -> labelLocalisations.italian
        }
}
