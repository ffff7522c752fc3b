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

/**
 * A non-null hint is shown in the secondary variant color; null falls back to the search_hint
 * string in base80. Both use one line with an ellipsis, so long hints never wrap.
 */
private val lambda1: @Composable (String?) -> Unit = { hint: String? ->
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
 * Clear icon with the description "Clear text" so it can be announced, tinted like the hint.
 */
private val lambda2: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Sharp.Close,
        contentDescription = "Clear text",
        tint = ProductTheme.colors.secondaryVariant,
    )
}

/**
 * Empty state: no value is passed, so the default value is used.
 */
private val lambda3: @Composable () -> Unit = {
    SearchBox(
        onValueChange = { },
        onSubmit = { },
    )
}

/**
 * Prefilled with "bmw" to show the box with text entered.
 */
private val lambda4: @Composable () -> Unit = {
    SearchBox(
        value = "bmw",
        onValueChange = { },
        onSubmit = { },
    )
}
