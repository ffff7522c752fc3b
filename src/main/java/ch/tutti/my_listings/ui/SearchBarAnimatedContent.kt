/*
 * Draws a search row made of a single-line text field and a dismiss button, for use in an
 * animated-visibility slot. Typed text is not stored locally: each edit is sent as a QueryChanged
 * event, and the field shows whatever query the screen state holds. So the state owner must feed
 * the text back for keystrokes to appear. The field takes focus when it first enters composition,
 * and the button sends DismissSearch.
 */
package ch.tutti.my_listings.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.IconButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

internal class SearchBarAnimatedContent(
    private val screenState: MyListingsScreenState,
    private val onViewEvent: (MyListingsEvent) -> Unit,
) {

    @Composable
    @Suppress("LongMethod", "UnusedPrivateMember")
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
    ) = with(animatedVisibilityScope) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Remembered so the same requester survives recompositions and stays attached to the
            // field.
            val focusRequester = remember { FocusRequester() }

            // A null query shows as an empty field.
            val query = screenState.query.orEmpty()
            // While loading, the text uses the same shade as the disabled color, although the
            // field stays editable.
            val textColor = if (screenState.loading) {
                AtomColors.Shades.greyscale85
            } else {
                AtomColors.Shades.base50
            }
            TextField(
                value = query,
                onValueChange = {
                    onViewEvent(MyListingsEvent.QueryChanged(it))
                },
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester),
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    textColor = textColor,
                    disabledTextColor = AtomColors.Shades.greyscale85,
                    backgroundColor = ProductTheme.colors.surface,
                    cursorColor = AtomColors.Shades.greyscale30,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                ),
            )

            // Keyed on Unit, so focus is requested once when the row enters composition, not on
            // every recomposition; the effect runs after the requester is attached to the field.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
            IconButton(
                onClick = {
                    onViewEvent(MyListingsEvent.DismissSearch)
                },
            ) {
                DismissSearchIcon()
            }
        }
    }
}
