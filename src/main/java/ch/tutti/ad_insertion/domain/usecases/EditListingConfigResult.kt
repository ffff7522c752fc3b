/*
 * Bundles form input items grouped per form group with string values by key, lists of nested keys
 * and a list of disabled keys.
 */
package ch.tutti.ad_insertion.domain.usecases

import ch.tutti.common_domain.entities.FormsGroupInfo
import ch.tutti.common_domain.entities.forms.FormItem

data class EditListingConfigResult(
    val inputFields: Map<FormsGroupInfo, List<FormItem.FormInputItem>>,
    val inputValues: Map<String, String>,
    val nestedFields: Map<String, List<String>>,
    val disabledList: List<String>,
)
