/*
 * Holds form items together with string-keyed maps of input values, errors and nested field names.
 */
package ch.tutti.common_domain.usecases.forms

import ch.tutti.common_domain.entities.forms.FormItem

data class ValueChangeResult(
    val formItems: List<FormItem>,
    val inputValues: Map<String, String>,
    val errorsMap: Map<String, String>,
    val nestedFieldsMap: Map<String, List<String>>,
)
