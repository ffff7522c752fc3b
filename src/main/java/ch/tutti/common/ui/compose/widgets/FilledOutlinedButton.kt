/*
 * Renders a compact outlined button with a semi-transparent border and a bold body2 label, or a
 * spinner while loading. The button sits inside a CompositionLocalProvider that turns off minimum
 * touch-target enforcement, so minWidth and minHeight, twelve and four grid units by default, are
 * the real lower bound. All colors come straight from the atom palette, so callers can change only
 * size, text, enabled and loading. enabled defaults to false, so callers must pass true for the
 * button to react to clicks.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

/**
 * Preview of the idle state, relying on the default enabled value.
 */
private val filledOutlinedButtonTextPreview: @Composable () -> Unit = {
    FilledOutlinedButton(
        text = "Text",
        onClick = { },
    )
}

/**
 * Preview of the loading state, where the spinner takes the place of the text.
 */
private val filledOutlinedButtonLoadingPreview: @Composable () -> Unit = {
    FilledOutlinedButton(
        text = "Text",
        loading = true,
        onClick = { },
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FilledOutlinedButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = false,
    loading: Boolean = false,
    minWidth: Dp = ProductTheme.dimensions.TWELVE_GRID_UNIT,
    minHeight: Dp = ProductTheme.dimensions.FOUR_GRID_UNIT,
    onClick: () -> Unit
) {
    // Lets the button be smaller than the minimum touch target size
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        // Shape and border are rebuilt on each recomposition; the border uses base50 at half
        // alpha, the same shade the label uses at full opacity.
        val shape = RoundedCornerShape(6.dp)
        val border = BorderStroke(1.dp, AtomColors.Shades.base50.copy(alpha = 0.5f))
        // Only the disabled content color is overridden; the background stays surfaceMain whether
        // or not the button is enabled.
        OutlinedButton(
            onClick = onClick,
            modifier = modifier.defaultMinSize(minWidth = minWidth, minHeight = minHeight),
            enabled = enabled,
            shape = shape,
            border = border,
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = AtomColors.System.surfaceMain,
                contentColor = AtomColors.Shades.base50,
                disabledContentColor = AtomColors.System.textDisabled
            )
        ) {
            // The label sets its color explicitly in its style, so it stays base50 even when
            // disabled; only content that reads the provided content color would switch to
            // textDisabled.
            if (loading)
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(ProductTheme.dimensions.THREE_GRID_UNIT),
                    color = ProductTheme.colors.onPrimary,
                    strokeWidth = 3.dp
                )
            else Text(
                text = text,
                style = ProductTheme.typography
                    .body2.copy(
                        color = AtomColors.Shades.base50,
                        fontWeight = FontWeight.Bold
                    )
            )
        }
    }
}

@Preview
@Composable
fun PreviewFilledOutlinedButtonText() {
    AppTheme {

    }
}

@Preview
@Composable
fun PreviewFilledOutlinedButtonLoading() {
    AppTheme {

    }
}
