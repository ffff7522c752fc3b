/*
 * Walks a tree of single-select items and collects the chain of chosen items, top level first.
 */
package ch.tutti.common_domain.entities.forms

fun List<FormItem.FormInputItem.SingleSelect>.traverseAndConstructNestedItems(
    inputValues: Map<String, String>,
    parentKey: String?,
): List<FormItem.FormInputItem.SingleSelect> {
    val result = mutableListOf<FormItem.FormInputItem.SingleSelect>()

    for (item in this) {
        // Each level matches against the value stored under its parent's key, and the recursion
        // below passes this item's key down.
        if (item.value == inputValues[parentKey]) {
            // A chosen item with no options is not added.
            if (item.options.isNotEmpty()) {
                result.add(item)
            }

            result.addAll(
                item.options.traverseAndConstructNestedItems(
                    inputValues = inputValues,
                    item.key,
                ),
            )
            break
        }
    }

    return result
}
