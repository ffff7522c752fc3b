/*
 * Holds fixed sizes for the suggestion UI: a 24dp item icon and 13sp description text, each
 * created lazily on first read.
 */
package ch.tutti.search.suggestions.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object SuggestionDimension {
    val ItemIcon: Dp by lazy { 24.dp }
    val DescriptionText: TextUnit by lazy { 13.sp }
}
