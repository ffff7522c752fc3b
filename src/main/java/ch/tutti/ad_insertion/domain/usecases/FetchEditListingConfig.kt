/*
 * Builds the edit form for an existing listing. It loads the listing's saved input states and
 * flattens them into a key-to-value map. It then loads the base insertion form and the
 * category-specific fields, and splices the selected category's subcategory, type and category
 * fields in after the category selector. Nested select items are then inserted under every other
 * single select. Disabled keys and a nested-fields map are built from the results, and any failed
 * fetch or a missing category value ends the call with a failed Result.
 */
package ch.tutti.ad_insertion.domain.usecases

import ch.tutti.common_domain.entities.FormsGroupInfo
import ch.tutti.common_domain.entities.forms.FormInputState
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.common_domain.entities.forms.traverseAndConstructNestedItems
import ch.tutti.common_domain.usecases.adinsertion.ConstructNestedFieldsMap
import ch.tutti.common_domain.usecases.adinsertion.FetchAiCategoryConfig
import ch.tutti.core.extensions.contains

class FetchEditListingConfig(
    private val fetchAdInsertionConfig: FetchAdInsertionConfig,
    private val fetchListingStates: FetchListingStates,
    private val fetchAiCategoryConfig: FetchAiCategoryConfig,
    private val getAiForceDisabledFormInputKeys: GetAiForceDisabledFormInputKeys,
    private val constructNestedFieldsMap: ConstructNestedFieldsMap,
) {

    /**
     * States are fetched first because category, subcategory and type are all read from them; type
     * falls back to "sell" when the listing has no type value.
     */
    suspend operator fun invoke(adId: String): Result<EditListingConfigResult> {
        val states = fetchListingStates.invoke(adId).getOrElse { return Result.failure(it) }
        val inputValues = mapAdStatesValues(states)
        val category = inputValues["category"]
        val subcategory = inputValues["subcategory"]
        val type = inputValues["type"] ?: "sell"

        // This fetch runs before the category check, so a failed config fetch is reported even
        // when the category is also missing.
        val adInsertionConfig =
            fetchAdInsertionConfig.invoke().getOrElse { return Result.failure(it) }
        // A missing category yields a bare Exception with no message, so callers cannot tell this
        // case apart by message.
        if (category == null) {
            return Result.failure(
                Exception(),
            )
        }

        val categoryConfigList = fetchAiCategoryConfig.invoke(
            category = category,
            subcategory = subcategory,
            type = type,
        ).getOrElse { return Result.failure(it) }
        val itemsWithAppendedCategories = appendCategoryFields(
            defaultItems = adInsertionConfig,
            categoryConfigList = categoryConfigList,
            category = category,
            subcategory = subcategory,
            type = type,
        )
        val formItemsWithValues = formItemsFromInputValues(itemsWithAppendedCategories, inputValues)
        // The two key lists are concatenated without de-duplication, so a key can appear twice.
        val disabledFormInputKeys =
            constructDisabledList(states) + getAiForceDisabledFormInputKeys.invoke()
        val nestedFieldsMap = constructNestedFieldsMap.invoke(
            formItems = formItemsWithValues,
            categoryFields = categoryConfigList,
        )

        return Result.success(
            EditListingConfigResult(
                inputFields = formItemsWithValues,
                inputValues = inputValues,
                nestedFields = nestedFieldsMap,
                disabledList = disabledFormInputKeys,
            ),
        )
    }

    private fun formItemsFromInputValues(
        itemsWithCategories: Map<FormsGroupInfo, List<FormItem.FormInputItem>>,
        inputValues: Map<String, String>,
    ): Map<FormsGroupInfo, List<FormItem.FormInputItem>> {
        // These keys are skipped because appendCategoryFields already inserted their dependent
        // fields.
        val categoryKeys = listOf("category", "subcategory", "type")
        return itemsWithCategories.mapValues {
            val itemList = it.value.toMutableList()
            // The loop walks the original list while inserting into the copy, so each nested block
            // is placed after its parent, shifted by the number of items inserted before it.
            var insertedCount = 0
            it.value.forEachIndexed { index, formItem ->
                if (formItem.key !in categoryKeys && formItem is FormItem.FormInputItem.SingleSelect) {
                    val nestedItems =
                        formItem.options.traverseAndConstructNestedItems(inputValues, formItem.key)
                    // For example, if selects sit at indexes 0 and 2 and the first yields two
                    // nested items, those go to index 1, and the second select's items go to 2 + 2
                    // + 1 = 5.
                    itemList.addAll(
                        index + insertedCount + 1,
                        nestedItems,
                    )
                    insertedCount += nestedItems.size
                }
            }
            itemList
        }
    }

    private fun constructDisabledList(states: List<FormInputState>): List<String> {
        return states.flatMap {
            when (it) {
                // Nested single selects are collected recursively after their parent.
                is FormInputState.SingleSelectState -> {
                    val list = it.next?.let { nestedState ->
                        constructDisabledList(listOf(nestedState))
                    } ?: listOf()
                    // The parent key is listed before its nested keys. A state with a null key
                    // adds nothing itself, but its nested chain is still walked.
                    val parentState =
                        if (it.disabled && it.key != null) listOf(it.key!!) else listOf()
                    parentState + list
                }

                else -> {
                    if (it.disabled && it.key != null) listOf(it.key!!) else listOf()
                }
            }
        }
    }

    private fun appendCategoryFields(
        defaultItems: Map<FormsGroupInfo, List<FormItem.FormInputItem>>,
        categoryConfigList: List<FormItem.FormInputItem>,
        category: String,
        subcategory: String?,
        type: String,
    ): Map<FormsGroupInfo, List<FormItem.FormInputItem>> {
        // Only the first group holding a "category" item is changed; if no group has one, an empty
        // map is returned and every group is dropped.
        val items = defaultItems.firstNotNullOfOrNull { entry ->
            entry.takeIf { entry.value.contains { it.key == "category" } }
        } ?: return mapOf()
        // The cast throws if the category item is not a single select.
        val categoryField =
            items.value.first { it.key == "category" } as FormItem.FormInputItem.SingleSelect

        val appendedItems = items.value.toMutableList()

        // Without a subcategory, the type field is the category option keyed "type" that offers
        // the chosen type; first() throws if none matches. A type field with exactly one option is
        // left out, so only the category fields are inserted.
        if (subcategory == null) {
            val typeField = categoryField.options.filter { it.key == "type" }
                .first { it.options.contains { it.value == type } }
            val categoryFieldsToInsert = categoryConfigList
                .takeIf { typeField.options.size == 1 } ?: (listOf(typeField) + categoryConfigList)

            appendedItems.addAll(
                appendedItems.indexOf(categoryField) + 1,
                categoryFieldsToInsert,
            )
        } else {
            // The subcategory field is taken as the category option whose value equals the
            // category. With type options "sell" and "buy" (size 2), the type field is inserted
            // after it; with one option it is skipped.
            val selectedSubcategory = categoryField.options
                .first { it.value == category }
            val typeField =
                selectedSubcategory.options.filter { it.key == "type" }
                    .first { it.options.contains { it.value == type } }

            val fieldsToInsert = if (typeField.options.size == 1) {
                listOf(selectedSubcategory) + categoryConfigList
            } else {
                listOf(selectedSubcategory, typeField) + categoryConfigList
            }

            appendedItems.addAll(
                appendedItems.indexOf(categoryField) + 1,
                fieldsToInsert,
            )
        }

        // Only the matched group's list is replaced; the other groups keep their original lists.
        val mutableDefaultItems = defaultItems.toMutableMap()
        mutableDefaultItems[items.key] = appendedItems
        return mutableDefaultItems
    }

    private fun mapAdStatesValues(states: List<FormInputState>): Map<String, String> {
        // A copy is used so nested states can be appended. The loop iterates the filtered list,
        // not mappedStates, so appending is allowed, and the while loop follows each chain to its
        // end.
        val mappedStates = states.toMutableList()
        mappedStates.filterIsInstance<FormInputState.SingleSelectState>().forEach {
            var nestedState = it.next
            while (nestedState != null) {
                mappedStates.add(nestedState)
                nestedState = nestedState.next
            }
        }
        // States without a key are dropped. A repeated key keeps its last value, a null value
        // becomes an empty string, and switch states become "true" or "false".
        return mappedStates.filter { it.key != null }.associate {
            it.key!! to when (it) {
                is FormInputState.ImagesSelectState -> it.value
                is FormInputState.SegmentedInputState -> it.value
                is FormInputState.SingleSelectState -> it.value
                is FormInputState.SwitchInputState -> it.isOn.toString()
                is FormInputState.TextInputState -> it.value
            }
        }.mapValues { it.value ?: "" }
    }
}
