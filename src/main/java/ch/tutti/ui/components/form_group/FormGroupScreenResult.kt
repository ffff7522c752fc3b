package ch.tutti.ui.components.form_group

import ch.tutti.common_domain.entities.forms.FormItem
import java.io.Serializable

/**
 * Result returned by the form group screen.
 *
 * @property groupId Grouping Label Id which is to be displayed
 * @property formItems List of FormItems which are under a grouping
 * @property values values of fields corresponding to field id
 * @property errorsMap errors corresponding to field id
 * @property nestedFieldsMap nested Fields corresponding to field id
 */
data class FormGroupScreenResult(
    val groupId: String,
    val formItems: List<FormItem>,

    val values: Map<String, String>,
    val errorsMap: Map<String, String>,
    val nestedFieldsMap: Map<String, List<String>>,
) : Serializable
