/*
 * Maps each single-select item's key to the key of the first item, in the same flattened form,
 * whose key matches one of that select's option keys. Both invoke variants flatten every group
 * into one list in the map's iteration order before building the chain, and the two-argument
 * variant first seeds "type" with the non-null keys of the category fields.
 */
package ch.tutti.common_domain.usecases.adinsertion

import ch.tutti.common_domain.entities.FormsGroupInfo
import ch.tutti.common_domain.entities.forms.FormItem

class ConstructNestedFieldsMap {
    operator fun invoke(formItems: Map<FormsGroupInfo, List<FormItem>>): Map<String, List<String>> = buildMap {
        val flatStartingItems = formItems.values.flatten()
        buildNestedChain(this, flatStartingItems)
    }

    operator fun invoke(
        formItems: Map<FormsGroupInfo, List<FormItem>>,
        categoryFields: List<FormItem>,
    ): Map<String, List<String>> = buildMap {
        this["type"] = categoryFields.mapNotNull { it.key }
        val flatStartingItems = formItems.values.flatten()
        buildNestedChain(this, flatStartingItems)
    }

    private fun buildNestedChain(
        mapBuilder: MutableMap<String, List<String>>,
        formItems: List<FormItem>,
    ): MutableMap<String, List<String>> =
        mapBuilder.apply {
            formItems.forEach { item ->
                if (item is FormItem.FormInputItem.SingleSelect) {
                    // First form item whose key is one of this select's option keys
                    formItems.firstOrNull { it.key in item.options.map { option -> option.key } }
                        ?.key
                        ?.let {
                            // A select with a null key is stored under "", and values are
                            // appended, so two selects sharing a key collect both matches; e.g.
                            // options "a","b" with item "b" present gives key → ["b"].
                            this[item.key ?: ""] = this[item.key ?: ""].orEmpty() + it
                        }
                }
            }
        }
}
