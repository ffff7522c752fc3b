package ch.tutti.common_domain.usecases.forms

import ch.tutti.common_domain.entities.forms.FormItem

/**
 * Holds the form items together with the value, error and nested-field maps; each map is keyed by
 * a String.
 */
data class ValueChangeResult(
    val formItems: List<FormItem>,
    val updateValuesMap: Map<String, String>,
    val updatedErrorsMap: Map<String, String>,
    val updatedNestedFieldsMap: Map<String, List<String>>,
)
