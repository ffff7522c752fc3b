/*
 * Extension functions that give each simple form state its search parameters as key-value pairs,
 * which FieldStateSearch merges.
 */
@file:JvmName("FieldStateSearchKt")

package ch.tutti.data.model.search

import ch.tutti.data.model.form.DoubleKeyValueState
import ch.tutti.data.model.form.DropDownState
import ch.tutti.data.model.form.SwitchInputState
import ch.tutti.data.model.form.TextState

internal fun TextState.extractParams(): Set<Pair<String, String>> = setOf(key to value)

internal fun SwitchInputState.extractParams(): Set<Pair<String, String>> = setOf(key to isChecked.toString())

/**
 * A missing start or end adds nothing, and a null key or value becomes an empty string.
 */
internal fun DoubleKeyValueState.extractParams(): Set<Pair<String, String>> = buildSet {
    start?.let { add(it.key.orEmpty() to it.value.orEmpty()) }
    end?.let { add(it.key.orEmpty() to it.value.orEmpty()) }
}

/**
 * Adds the pairs from the whole next chain, recursively.
 */
internal fun DropDownState.extractParams(): Set<Pair<String, String>> = setOf(key to value)
        .plus(next?.extractParams().orEmpty())
