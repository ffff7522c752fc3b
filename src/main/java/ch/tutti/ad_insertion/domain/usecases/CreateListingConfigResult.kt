package ch.tutti.ad_insertion.domain.usecases

import ch.tutti.common_domain.entities.FormsGroupInfo
import ch.tutti.common_domain.entities.forms.FormItem

/**
 * Relevant information that's relevant to create a listing in regards to fields input.
 *
 * @param formItems: Contains the form groups with their respective items that need to be filled.
 * @param disabledList: List of IDs that need to be disabled.
 * @param inputValues: Initial key values input.
 * @param nestedFields: Field IDs mapped to their nested field IDs.
 */
data class CreateListingConfigResult(
    val formItems: Map<FormsGroupInfo, List<FormItem>>,
    val disabledList: List<String>,
    val inputValues: Map<String, String>,
    val nestedFields: Map<String, List<String>>,
)
