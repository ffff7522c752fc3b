/*
 * Groups the result of a form update: form items plus three maps keyed by strings.
 */
package ch.tutti.common_domain.usecases.forms

import ch.tutti.common_domain.entities.forms.FormItem

/**
 * As a data class, equality, hashing and copy() cover all four properties.
 */
data class FormUpdateResult(
    val formItems: List<FormItem>,
    val inputValues: Map<String, String>,
    val errorsMap: Map<String, String>,
    val nestedFieldsMap: Map<String, List<String>>,
)
