/*
 * Defines the closed set of one-shot effects a form group view model can emit, each of them a
 * ViewModelEffect subtype.
 */
package ch.tutti.ui.components.form_group

import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class FormGroupEffect : ViewModelEffect {

    /**
     * Bundles the group's id with its values, form items, error messages and nested field lists
     * into one payload.
     */
    data class NavigateBack(
        val groupId: String,
        val values: Map<String, String>,
        val formItems: List<FormItem>,
        val errorsMap: Map<String, String>,
        val nestedFields: Map<String, List<String>>,
    ) : FormGroupEffect()

    data class OpenSingleSelect(
        val singleSelect: FormItem.FormInputItem.SingleSelect,
        val selectedOption: String?,
    ) : FormGroupEffect()

    object ShowConfigUpdateError : FormGroupEffect()
}
