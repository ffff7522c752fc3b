/*
 * Applies one field edit to a snapshot of a dynamic form and returns a new snapshot wrapped in a
 * Result. The snapshot has four parts: the form items, the input values, the errors, and a nesting
 * map from each parent key to its child keys. Editing a single select clears every field nested
 * below it and may insert a chosen option as a further select, while any other edit just stores
 * its value. A final choice on a category, subcategory or type select then asks
 * FetchAiCategoryConfig for extra items, inserts them after that select and records them under
 * "type" in the nesting map. Every step writes to copies made from the arguments, so the caller's
 * maps and list are left as they were.
 */
package ch.tutti.common_domain.usecases.forms

import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.common_domain.usecases.adinsertion.FetchAiCategoryConfig

/**
 * Holds only the injected fetcher, so each call depends on its arguments and on what the fetcher
 * returns.
 */
public class UpdateForm(
    private val fetchAiCategoryConfig: FetchAiCategoryConfig,
) {
    /**
     * The three category levels, highest first. Changing one level clears the levels below it and
     * every field nested under "type".
     */
    private val categoryInputTags: List<String> =
        listOf(
            "category",
            "subcategory",
            "type",
        )

    /**
     * Fails only when the config fetch fails; every other path succeeds. A key that matches no
     * item in currentFormItems is handled as a plain value change.
     */
    public suspend operator fun invoke(
        key: String,
        value: String?,
        currentFormItems: List<FormItem>,
        currentInputValues: Map<String, String>,
        currentErrorsMap: Map<String, String>,
        currentNestedFieldsMap: Map<String, List<String>>,
    ): Result<FormUpdateResult> {
        val input = currentFormItems.find { it.key == key }
        val singleSelect = input as? FormItem.FormInputItem.SingleSelect

        val result =
            if (singleSelect != null) {
                handleSingleSelectValueChange(
                    key = key,
                    value = value,
                    singleSelect = singleSelect,
                    currentFormItems = currentFormItems,
                    currentInputValues = currentInputValues,
                    currentErrorsMap = currentErrorsMap,
                    currentNestedFieldsMap = currentNestedFieldsMap,
                )
            } else {
                handleValueChange(
                    key = key,
                    value = value,
                    formItems = currentFormItems,
                    currentInputValues = currentInputValues,
                    currentErrorsMap = currentErrorsMap,
                    currentNestedFieldsMap = currentNestedFieldsMap,
                )
            }

        // A selected option with several nested options is shown as a further select instead of fetching a config
        if (key in categoryInputTags && value != null &&
            singleSelect?.options?.find { it.value == value }?.let { it.options.size <= 1 } == true
        ) {
            // The condition above has already shown that singleSelect is non-null and holds an
            // option with this value, so neither this cast nor first() can miss.
            val singleSelectInput = input as FormItem.FormInputItem.SingleSelect
            val selected = singleSelectInput.options.first { it.value == value }

            // Example: picking option "x" that has no nested options fetches with type "x". If "x"
            // has exactly one nested option "y", the fetch uses "y" instead.
            var type = value
            if (selected.options.size == 1) {
                type = selected.options.firstOrNull()?.value ?: ""
            }

            // If the select is not in result.formItems, indexOf returns -1, so the fetched items
            // are inserted at index 0.
            return fetchCategoryConfig(
                type = type,
                appendIndex = result.formItems.indexOf(singleSelectInput) + 1,
                currentInputFields = result.formItems,
                currentInputValues = result.inputValues,
                currentErrorsMap = result.errorsMap,
                currentNestedFieldsMap = result.nestedFieldsMap,
            )
        }

        // Reached for non-category keys, null values, and options with two or more nested options,
        // where the inserted nested select has to be answered first.
        return Result.success(
            FormUpdateResult(
                formItems = result.formItems,
                inputValues = result.inputValues,
                errorsMap = result.errorsMap,
                nestedFieldsMap = result.nestedFieldsMap,
            ),
        )
    }

    /**
     * Works in four passes over copies: form items, nesting map, input values, then errors.
     * Category tags use the tag-level helpers, and other keys drop their whole nested chain.
     */
    private fun handleSingleSelectValueChange(
        key: String,
        value: String?,
        singleSelect: FormItem.FormInputItem.SingleSelect,
        currentFormItems: List<FormItem>,
        currentInputValues: Map<String, String>,
        currentErrorsMap: Map<String, String>,
        currentNestedFieldsMap: Map<String, List<String>>,
    ): ValueChangeResult {
        val newNestedMap = currentNestedFieldsMap.toMutableMap()
        val newInputValues = currentInputValues.toMutableMap()
        val newErrorsMap = currentErrorsMap.toMutableMap()
        val newFormItems = currentFormItems.toMutableList()

        // Built from the map as it was before any removal, so the later passes still see every
        // descendant that has to go.
        val nestedChain = findNestedChain(currentNestedFieldsMap, key)

        if (value != null) {
            if (key in categoryInputTags) {
                removeCategoryFields(newFormItems, key, currentNestedFieldsMap)
            } else {
                newFormItems.removeIf { it.key in nestedChain }
            }
            if (key in categoryInputTags) {
                removeCategoryFieldsFromNestedMap(newNestedMap, key)
            } else {
                nestedChain.forEach { newNestedMap.remove(it) }
                newNestedMap.remove(key)
            }

            // An option with more than one nested option is itself inserted as a form item
            // directly after its select. The user then chooses among the nested options there.
            val selected = singleSelect.options.find { it.value == value }
            if (selected != null &&
                selected.options.size > 1 &&
                selected.key != null &&
                singleSelect.key != null
            ) {
                val index = newFormItems.indexOf(singleSelect)
                newFormItems.add(index + 1, selected)
                // This replaces the parent's nesting entry rather than adding to it, so the
                // inserted select becomes its only recorded child.
                newNestedMap[singleSelect.key!!] = listOf(selected.key!!)
                newInputValues[selected.key!!] = ""
            }

            // Stored before the category cleanup, which never removes the key itself when the
            // value is non-null. For example, key "type" keeps its new value.
            newInputValues[key] = value
            if (key in categoryInputTags) {
                removeCategoryFieldsFromInputValuesMap(
                    newInputValues,
                    key,
                    value,
                    currentNestedFieldsMap,
                )
            } else {
                nestedChain.forEach { newInputValues.remove(it) }
            }
            newErrorsMap.remove(key)
            if (key in categoryInputTags) {
                removeCategoryFieldsFromErrorsMap(newErrorsMap, key, currentNestedFieldsMap)
            } else {
                nestedChain.forEach { newErrorsMap.remove(it) }
            }
        } else {
            // Clearing a select drops the same dependents as a change does. In addition, its own
            // input value and error are removed.
            if (key in categoryInputTags) {
                removeCategoryFields(newFormItems, key, currentNestedFieldsMap)
            } else {
                newFormItems.removeIf { it.key in nestedChain }
            }
            if (key in categoryInputTags) {
                removeCategoryFieldsFromNestedMap(newNestedMap, key)
            } else {
                nestedChain.forEach { newNestedMap.remove(it) }
            }

            newInputValues.remove(key)
            if (key in categoryInputTags) {
                removeCategoryFieldsFromInputValuesMap(
                    newInputValues,
                    key,
                    null,
                    currentNestedFieldsMap,
                )
            } else {
                nestedChain.forEach { newInputValues.remove(it) }
                // In this branch the key's own nesting entry is removed here, together with the
                // input cleanup, rather than in the nesting-map step above.
                newNestedMap.remove(key)
            }

            newErrorsMap.remove(key)
            if (key in categoryInputTags) {
                removeCategoryFieldsFromErrorsMap(newErrorsMap, key, currentNestedFieldsMap)
            } else {
                nestedChain.forEach { newErrorsMap.remove(it) }
            }
        }

        return ValueChangeResult(
            formItems = newFormItems,
            inputValues = newInputValues,
            errorsMap = newErrorsMap,
            nestedFieldsMap = newNestedMap,
        )
    }

    /**
     * Inserts the fetched items at appendIndex and registers them as the children of "type". A
     * failed fetch returns its exception unchanged and discards the edits that were passed in.
     */
    private suspend fun fetchCategoryConfig(
        type: String,
        appendIndex: Int,
        currentInputFields: List<FormItem>,
        currentInputValues: Map<String, String>,
        currentErrorsMap: Map<String, String>,
        currentNestedFieldsMap: Map<String, List<String>>,
    ): Result<FormUpdateResult> {
        // An unset category is sent as "", and an unset subcategory is sent as null.
        val category = currentInputValues["category"] ?: ""
        val subcategory = currentInputValues["subcategory"]

        val configResult = fetchAiCategoryConfig(category = category, subcategory = subcategory, type = type)
        return if (configResult.exceptionOrNull() != null) {
            Result.failure(configResult.exceptionOrNull()!!)
        } else {
            // A successful but null result adds no items, yet "type" is still stored and its
            // nesting entry becomes an empty list.
            val formItems = configResult.getOrNull() ?: emptyList()
            val newFields = currentInputFields.toMutableList()
            newFields.addAll(appendIndex, formItems)

            val newInputValues = currentInputValues.toMutableMap()
            newInputValues["type"] = type
            // Each new item starts with an empty value. Items with a null key are dropped, and
            // items that share a key collapse into one entry.
            newInputValues.putAll(
                formItems
                    .associate { formItem ->
                        formItem.key to ""
                    }.mapNotNull { entry ->
                        entry.key?.let { it to entry.value }
                    }.toMap(),
            )

            val newErrors = currentErrorsMap.toMutableMap()
            newErrors.remove("type")

            val newNestedFields = currentNestedFieldsMap.toMutableMap()
            // Here null keys become "" instead of being dropped, so this list can be longer than
            // the set of keys added to the input values.
            newNestedFields["type"] = formItems.map { it.key.orEmpty() }

            Result.success(
                FormUpdateResult(
                    inputValues = newInputValues,
                    errorsMap = newErrors,
                    formItems = newFields,
                    nestedFieldsMap = newNestedFields,
                ),
            )
        }
    }

    /**
     * Collects descendants depth-first: a parent's direct children first, then each child's own
     * chain. Example: with {"a":["b"],"b":["c"]} and key "a", the result is ["b","c"]. The map
     * must not contain a cycle, or the recursion never ends.
     */
    private fun findNestedChain(
        nestedFieldsMap: Map<String, List<String>>,
        key: String,
    ): List<String> {
        val result = mutableListOf<String>()
        val nested = nestedFieldsMap[key] ?: emptyList()
        result.addAll(nested)
        nested.forEach { childKey ->
            result.addAll(findNestedChain(nestedFieldsMap, childKey))
        }
        return result
    }

    private fun removeCategoryFields(
        items: MutableList<FormItem>,
        key: String,
        currentNestedFieldsMap: Map<String, List<String>>,
    ) {
        // For key "type" neither branch applies, so the type select stays and only the fields
        // nested under it are removed.
        if (key == "category") {
            items.removeIf {
                it.key == "subcategory" || it.key == "type"
            }
        }
        if (key == "subcategory") {
            items.removeIf {
                it.key == "type"
            }
        }
        val nestedChildrenKeys = findNestedChain(currentNestedFieldsMap, "type")
        items.removeIf { it.key in nestedChildrenKeys }
    }

    private fun removeCategoryFieldsFromInputValuesMap(
        map: MutableMap<String, String>,
        key: String,
        value: String?,
        nestedFieldsMap: Map<String, List<String>>,
    ) {
        // Computed before any removal, from the map that was passed in.
        val nestedFields = findNestedChain(nestedFieldsMap, "type")

        if (key == "category") {
            map.remove("subcategory")
            map.remove("type")
        }
        if (key == "subcategory") {
            map.remove("type")
        }

        // With a non-null value the key's own entry is kept, because the caller has just written
        // it.
        if (value == null) {
            map.remove(key)
        }
        nestedFields.forEach { map.remove(it) }
    }

    private fun removeCategoryFieldsFromErrorsMap(
        map: MutableMap<String, String>,
        key: String,
        nestedFieldsMap: Map<String, List<String>>,
    ) {
        // For each of the three keys this clears that level's error and the errors of the levels
        // below it. It also clears the errors of non-category children listed directly under the
        // "category" nesting entry.
        if (key == "category") {
            map.remove("category")
            map.remove("subcategory")
            map.remove("type")
            nestedFieldsMap["category"]?.forEach {
                if (it !in categoryInputTags) {
                    map.remove(it)
                }
            }
        }
        if (key == "subcategory") {
            map.remove("subcategory")
            map.remove("type")
            nestedFieldsMap["category"]?.forEach {
                if (it !in categoryInputTags) {
                    map.remove(it)
                }
            }
        }
        if (key == "type") {
            map.remove("type")
            nestedFieldsMap["category"]?.forEach {
                if (it !in categoryInputTags) {
                    map.remove(it)
                }
            }
        }
    }

    private fun removeCategoryFieldsFromNestedMap(
        map: MutableMap<String, List<String>>,
        key: String,
    ) {
        // Only nesting entries are removed here. The "type" chain is read from this same map after
        // the category entries are gone.
        if (key == "category") {
            map.remove("category")
            map.remove("subcategory")
        }
        if (key == "subcategory") {
            map.remove("subcategory")
        }

        findNestedChain(map, "type").forEach { map.remove(it) }
        map.remove("type")
    }

    private fun handleValueChange(
        key: String,
        value: String?,
        formItems: List<FormItem>,
        currentInputValues: Map<String, String>,
        currentErrorsMap: Map<String, String>,
        currentNestedFieldsMap: Map<String, List<String>>,
    ): ValueChangeResult {
        val newInputValues = currentInputValues.toMutableMap()
        val newErrorsMap = currentErrorsMap.toMutableMap()

        // A blank or null external_url is removed completely instead of being stored as "".
        if (key == "external_url" && value.isNullOrBlank()) {
            newInputValues.remove(key)
        } else {
            // Any other null value is stored as "", so the key stays present in the input values.
            newInputValues[key] = value ?: ""
        }
        newErrorsMap.remove(key)

        // Plain edits never change the structure of the form, so the items and the nesting map are
        // passed through as they are.
        return ValueChangeResult(
            formItems = formItems,
            inputValues = newInputValues,
            errorsMap = newErrorsMap,
            nestedFieldsMap = currentNestedFieldsMap,
        )
    }
}
