/*
 * Appends the modifiers built by action only when predicate is true.
 */
package ch.tutti.common.ui.compose.extensions

import androidx.compose.ui.Modifier

fun Modifier.ifMatches(predicate: Boolean, action: Modifier.() -> Modifier): Modifier = if (predicate) then(action(Modifier)) else this
