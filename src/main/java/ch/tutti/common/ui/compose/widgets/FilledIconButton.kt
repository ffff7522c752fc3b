/*
 * Draws a Material button with rounded corners and a minimum height from the theme grid. Its
 * content is either a progress spinner or a row holding a tinted icon and a label. The caller owns
 * loading and enabled as separate flags: loading only swaps the content and does not block clicks,
 * so the preview passes enabled = false together with loading = true. Style and colors default to
 * the theme's primary look and can be overridden per call.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Preview that stacks three variants one grid unit apart: wrap-content width, loading with clicks
 * disabled, and fillMaxWidth.
 */
private val filledIconButtonVariantsPreview: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
        horizontalAlignment = Alignment.Start,
    ) {
        FilledIconButton(
            modifier = Modifier,
            iconPainter = painterResource(R.drawable.ic_phone_black_24dp),
            text = "Default",
            onClick = { },
        )
        FilledIconButton(
            modifier = Modifier,
            iconPainter = painterResource(R.drawable.ic_phone_black_24dp),
            text = "Loading",
            loading = true,
            enabled = false,
            onClick = { },
        )
        FilledIconButton(
            modifier = Modifier.fillMaxWidth(),
            iconPainter = painterResource(R.drawable.ic_phone_black_24dp),
            text = "Max width",
            onClick = { },
        )
    }
}

/**
 * onTextLayout is forwarded to the label so callers can inspect the measured text, such as its
 * line count; the default style is h5, semi-bold, in onPrimary.
 */
@Composable
fun FilledIconButton(
    modifier: Modifier = Modifier,
    iconPainter: Painter,
    text: String,
    style: TextStyle = ProductTheme.typography.h5.copy(
        color = ProductTheme.colors.onPrimary,
        fontWeight = FontWeight.SemiBold
    ),
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    loading: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = ProductTheme.dimensions.SIX_GRID_UNIT),
        enabled = enabled,
        shape = RoundedCornerShape(ProductTheme.dimensions.ONE_GRID_UNIT),
        colors = colors
    ) {
        // While loading, the icon and text are not composed at all, so the button can shrink to
        // the spinner's width unless the caller fixes a width.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT),
                color = ProductTheme.colors.onPrimary,
                strokeWidth = 3.dp
            )
        } else {
            Row(
                horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon tint is fixed to onPrimary whatever the colors argument is, so custom
                // ButtonColors do not recolor the icon, and the label takes its color from style.
                Icon(
                    painter = iconPainter,
                    contentDescription = null,
                    modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT),
                    tint = ProductTheme.colors.onPrimary
                )
                Text(
                    text = text,
                    onTextLayout = onTextLayout,
                    style = style
                )
            }
        }
    }
}
