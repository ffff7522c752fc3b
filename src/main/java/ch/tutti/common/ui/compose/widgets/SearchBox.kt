/*
 * Draws a pill-shaped, tappable search field that shows text rather than editing it: a tap
 * anywhere calls onClick, so the caller opens its own search screen. A search icon leads, the
 * current text crossfades whenever it changes, and a clear button appears only while text is
 * non-null. The caller holds the text, so onClearClicked has to set it back to null for the clear
 * button to disappear. A ripple and a test tag cover the whole box.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.icons.sharp.Clear
import androidx.compose.material.icons.sharp.Search
import androidx.compose.material.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag

/**
 * Hint lambda: with a hint it draws it in secondaryVariant, otherwise it falls back to the
 * search_hint string in base80; both cases are single-line and ellipsized.
 */
private val hintPlaceholder: @Composable (String?) -> Unit = { hint: String? ->
    if (hint != null) {
        Text(
            text = hint,
            style = ProductTheme.typography.h4.copy(
                color = ProductTheme.colors.secondaryVariant,
                fontWeight = FontWeight.Normal,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    } else {
        Text(
            text = stringResource(R.string.search_hint),
            style = ProductTheme.typography.h4.copy(
                color = AtomColors.Shades.base80,
                fontWeight = FontWeight.Normal,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Close icon lambda tinted secondaryVariant, with an accessibility label for clearing text.
 */
private val clearTextIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Sharp.Close,
        contentDescription = "Clear text",
        tint = ProductTheme.colors.secondaryVariant,
    )
}

/**
 * Empty state: no text is passed, so the default is used.
 */
private val searchBoxEmptyPreview: @Composable () -> Unit = {
    SearchBox(
        onClick = { },
        onClearClicked = { },
    )
}

/**
 * Preview with text set, which also shows the clear button.
 */
private val searchBoxWithTextPreview: @Composable () -> Unit = {
    SearchBox(
        text = "bmw",
        onClick = { },
        onClearClicked = { },
    )
}

@Composable
fun SearchBox(
    modifier: Modifier = Modifier,
    text: String? = null,
    onClick: () -> Unit,
    onClearClicked: () -> Unit
) {
    // The interaction source is remembered so the ripple state survives recomposition; a new
    // instance on each pass would reset the pressed indication.
    val interactionSource = remember { MutableInteractionSource() }

    // Modifier order matters here: clip comes before background and clickable, so both the fill
    // and the ripple follow the rounded corners. A corner radius of three grid units on a height
    // of six grid units gives fully round ends.
    Box(
        modifier = modifier
            .height(ProductTheme.dimensions.SIX_GRID_UNIT)
            .fillMaxWidth()
            .clip(RoundedCornerShape(ProductTheme.dimensions.THREE_GRID_UNIT))
            .background(
                color = ProductTheme.colors.onPrimary
            )
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onClick
            )
            .testTag("search_box"),
        contentAlignment = Alignment.TopStart
    ) {
        // The padding is uneven, two grid units at the start and half a grid unit at the end,
        // because the end is taken by an IconButton that brings its own touch area.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = ProductTheme.dimensions.TWO_GRID_UNIT,
                    end = ProductTheme.dimensions.HALF_GRID_UNIT
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // SpaceBetween in the outer row pushes this leading group to the start and the clear
            // button to the end.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Sharp.Search,
                    contentDescription = "Back",
                    tint = AtomColors.Shades.base60
                )
                Spacer(modifier = Modifier.width(ProductTheme.dimensions.TWO_GRID_UNIT))
                // Crossfade is keyed on the nullable text, so switching between null and a value
                // also animates; null is drawn as an empty label through orEmpty.
                Crossfade(targetState = text, label = "search-box-text-crossfade") { state ->
                    Label(
                        modifier = Modifier,
                        text = state.orEmpty(),
                        size = LabelSize.Large,
                        textStyle = ProductTheme.typography.h4,
                        textColor = ProductTheme.colors.secondaryVariant,
                    )
                }
            }

            // Only null hides the clear button; an empty string still shows it.
            if (text != null) {
                IconButton(onClick = onClearClicked) {
                    Icon(
                        imageVector = Icons.Sharp.Clear,
                        contentDescription = "Clear",
                        tint = AtomColors.Shades.base60
                    )
                }
            }
        }
    }
}
