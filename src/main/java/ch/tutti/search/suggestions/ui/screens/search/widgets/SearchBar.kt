/*
 * Draws a top app bar holding a single-line search field, with a back button on the left and an
 * animated clear button on the right. SearchBar owns the field's text and cursor state. It reports
 * to the caller through three callbacks: text edits, the keyboard's search action and the back
 * button. The private helpers only draw the placeholder and the two icons. The trailing icon gets
 * the current text to decide whether it shows, and hands clear clicks back to SearchBar, which
 * then resets its own state.
 */
package ch.tutti.search.suggestions.ui.screens.search.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.search.suggestions.R

/**
 * initialSearchTerm is read only when the state is first remembered, so passing a different value
 * on a later recomposition does not replace what the user has typed.
 */
@Composable
fun SearchBar(
    placeholder: String,
    initialSearchTerm: String,
    onBackClicked: () -> Unit,
    onSearchClicked: (String) -> Unit,
    onSearchTermChanged: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    TopAppBar(modifier, backgroundColor = ProductTheme.colors.surface) {
        // The cursor starts after the last character, e.g. "iphone" gives TextRange(6), so typing
        // appends to the term. Plain remember keeps this state across recompositions but not
        // across configuration changes.
        var searchTextValue by
            remember { mutableStateOf(TextFieldValue(initialSearchTerm, selection = TextRange(index = initialSearchTerm.length))) }
        TextField(
            value = searchTextValue,
            onValueChange = { newTextValue ->
                // Selection or composition changes alone do not count as a new search term
                if (searchTextValue.text != newTextValue.text) {
                    // This fires before the state is updated and carries the new text, so typing
                    // "h" into "ip" reports "iph".
                    onSearchTermChanged(newTextValue.text)
                }

                searchTextValue = newTextValue
            },
            placeholder = { SearchBarPlaceholder(placeholder) },
            leadingIcon = { SearchBarLeadingIcon(onBackClicked) },
            trailingIcon = {
                SearchBarTrailingIcon(searchTextValue.text) {
                    // The term is reported by hand here, because assigning the state directly
                    // never passes through onValueChange.
                    onSearchTermChanged("")
                    // The new value holds empty text with the cursor at 0. Clearing does not
                    // trigger onSearchClicked.
                    searchTextValue = TextFieldValue("")
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .background(AtomColors.Shades.greyscale00_00),
            keyboardActions = KeyboardActions(
                onSearch = { onSearchClicked(searchTextValue.text) }
            ),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            singleLine = true,
            textStyle = ProductTheme.typography.body1.copy(
                fontWeight = FontWeight.Bold,
                color = AtomColors.Shades.greyscale30
            ),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = AtomColors.Shades.greyscale00_00,
                cursorColor = AtomColors.Shades.base50,
                focusedIndicatorColor = AtomColors.Shades.greyscale00_00,
                unfocusedIndicatorColor = AtomColors.Shades.greyscale00_00,
                disabledIndicatorColor = AtomColors.Shades.greyscale00_00
            )
        )
    }
}

@Composable
@Suppress("FunctionNaming")
private fun SearchBarPlaceholder(placeholder: String) {
    // Normal weight and a lighter grey set the placeholder apart from the bold text the user
    // enters.
    Text(text = placeholder, style = ProductTheme.typography.body1.copy(fontWeight = FontWeight.Normal, color = AtomColors.Shades.greyscale50))
}

@Composable
@Suppress("FunctionNaming")
private fun SearchBarLeadingIcon(onBackClicked: () -> Unit) {
    // The click is passed straight to the caller. The accessibility description is a fixed English
    // string rather than a resource.
    IconButton(
        onClick = onBackClicked,
        content = {
            Icon(
                painter = painterResource(id = R.drawable.ic_bold_back),
                contentDescription = "Back button",
                tint = AtomColors.Shades.greyscale50
            )
        }
    )
}

@Composable
@Suppress("FunctionNaming")
private fun SearchBarTrailingIcon(currentSearchTerm: String, onClearClicked: () -> Unit) {
    // Visibility depends on isNotBlank, so a term made only of spaces, such as "  ", hides the
    // clear button even though the field is not empty.
    AnimatedVisibility(
        visible = currentSearchTerm.isNotBlank(),
        enter = fadeIn() + scaleIn(),
        exit = fadeOut() + scaleOut()
    ) {
        IconButton(
            onClick = { onClearClicked() },
            content = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_bold_close),
                    contentDescription = "Clear button",
                    tint = AtomColors.Shades.greyscale50
                )
            }
        )
    }
}

/**
 * The preview starts with "iphone", so the clear button shows and the cursor sits after the last
 * letter. All callbacks do nothing here.
 */
@Composable
@Preview
fun PreviewSearchAppBar() {
    SearchBar(
        placeholder = "Looking for something?",
        initialSearchTerm = "iphone",
        onBackClicked = {},
        onSearchClicked = {},
        onSearchTermChanged = {}
    )
}
