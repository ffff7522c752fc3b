/*
 * Expands a form by inserting, after each single-select item, the nested items that
 * traverseAndConstructNestedItems derives from its options and the current input values. The list
 * variant expands one list, and the map variant applies the same expansion to each group while
 * keeping its group key.
 */
package ch.tutti.common_domain.usecases.adinsertion

import ch.tutti.common_domain.entities.FormsGroupInfo
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.common_domain.entities.forms.traverseAndConstructNestedItems

class GetFormForInputValuesMap {
    operator fun invoke(
        inputValues: Map<String, String>,
        startingFormItems: List<FormItem>,
    ): List<FormItem> = constructFormsInputList(startingFormItems, inputValues)

    operator fun invoke(
        inputValues: Map<String, String>,
        startingFormMap: Map<FormsGroupInfo, List<FormItem>>,
    ): Map<FormsGroupInfo, List<FormItem>> = startingFormMap.map {
        // Each group is expanded on its own, so nested items never move into another group; toMap
        // keeps the original group order.
        it.key to constructFormsInputList(it.value, inputValues)
    }
        .toMap()

    private fun constructFormsInputList(
        startingFormItems: List<FormItem>,
        inputValues: Map<String, String>,
    ): List<FormItem> =
        mutableListOf<FormItem>().apply {
            // Every starting item is kept in its original order, and items other than single
            // selects pass through without additions.
            startingFormItems.forEach { item ->
                add(item)
                if (item is FormItem.FormInputItem.SingleSelect) {
                    // Nested items follow directly after their parent select
                    addAll(
                        item.options.traverseAndConstructNestedItems(
                            inputValues = inputValues,
                            parentKey = item.key,
                        ),
                    )
                }
            }
        }
}
