/*
 * Builds the create-listing configuration: it fetches the ad insertion config, flattens its input
 * items into one value map, derives the forms and nested fields from that map, and attaches the
 * force-disabled input keys.
 */
package ch.tutti.ad_insertion.domain.usecases

import ch.tutti.common_domain.usecases.adinsertion.ConstructNestedFieldsMap
import ch.tutti.common_domain.usecases.adinsertion.GetFormForInputValuesMap
import ch.tutti.common_domain.usecases.profile.MapFormInputItemsIntoValuesMap

class FetchCreateListingConfig(
    private val fetchAdInsertionConfig: FetchAdInsertionConfig,
    private val getForcedDisabledFormInputs: GetAiForceDisabledFormInputKeys,
    private val mapFormInputItemsIntoValuesMap: MapFormInputItemsIntoValuesMap,
    private val getFormForInputValuesMap: GetFormForInputValuesMap,
    private val constructNestedFieldsMap: ConstructNestedFieldsMap,
) {
    /**
     * A failed fetch is returned unchanged, and the mapping steps run only on success.
     */
    suspend operator fun invoke(): Result<CreateListingConfigResult> =
        fetchAdInsertionConfig().map { configResult ->
            val formFieldsFlatKeyMap = mapFormInputItemsIntoValuesMap(configResult.values.flatten())
            // formsMap is computed once and reused for both formItems and the nested fields map.
            val formsMap = getFormForInputValuesMap(formFieldsFlatKeyMap, configResult)
            CreateListingConfigResult(
                formItems = formsMap,
                disabledList = getForcedDisabledFormInputs(),
                inputValues = formFieldsFlatKeyMap,
                nestedFields = constructNestedFieldsMap(formsMap)
            )
        }
}
