package ch.tutti.ui.components.form_group

import ch.tutti.common_domain.entities.FormsGroupingLabelLocalisations
import ch.tutti.common_domain.entities.forms.FormItem
import java.io.Serializable

/**
 * Data class containing the data needed to display a form group screen.
 *
 * @property groupId Grouping Label Id which is to be displayed
 * @property items List of FormItems which are under a grouping
 * @property localisations Localisation for a specific groupId(Grouping Label)
 * @property values values of fields corresponding to field id
 * @property errorsMap errors corresponding to field id
 * @property disabledList Disabled List of item values
 * @property nestedFieldsMap nested Fields corresponding to field id
 */
data class FormGroupScreenParams(
    val groupId: String,
    val items: List<FormItem>,
    val localisations: FormsGroupingLabelLocalisations,
    val values: Map<String, String>,
    val errorsMap: Map<String, String>,
    val disabledList: List<String> = listOf(),
    val nestedFieldsMap: Map<String, List<String>>,

) : Serializable
