/*
 * Draws a form field that opens a modal when tapped. It shows an optional label, then a clickable
 * row with the current text and a trailing icon, then an error message that fades in below the
 * row. Text color, background and font weight come from the hasError, isDisabled and isSelected
 * flags, and the content color animates when these change. Tapping the row calls onClick. In the
 * selected state a cancel icon calls onFilterReset, and otherwise an arrow icon is shown. Apart
 * from the color animation and a remembered interaction source, the composable keeps no state of
 * its own.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.core.extensions.isNotNullNorEmpty

@Composable
fun FormModal(
    modifier: Modifier = Modifier,
    isDisabled: Boolean,
    label: String? = null,
    isSelected: Boolean,
    hasError: Boolean,
    errorText: String?,
    text: String,
    onClick: () -> Unit,
    onFilterReset: () -> Unit,
) {

    // Only an error changes the background, so disabled and selected rows keep the neutral shade.
    val containerColor = when {
        hasError -> ProductTheme.colors.error
        else -> AtomColors.Shades.base97
    }

    // The order matters here. An error row uses the error content color even when it is also
    // disabled or selected, and disabled wins over selected.
    val contentColor = when {
        hasError -> ProductTheme.colors.onError
        isDisabled -> AtomColors.Shades.greyscale85
        isSelected -> AtomColors.Shades.base50
        else -> ProductTheme.typography.body2.color
    }
    // Animates the text and icon tint toward contentColor, so a change of state fades between
    // colors instead of switching at once.
    val animatedContentColor by animateColorAsState(
        targetValue = contentColor,
        label = ""
    )
    val fontWeight = when {
        isSelected -> FontWeight.Bold
        else -> FontWeight.Normal
    }
    // Keeps the theme's small shape but sets every corner to one grid unit. The same shape is used
    // for clip and for background, so the ripple and the fill follow one rounded outline.
    val shape: Shape = ProductTheme.shapes.small.copy(
        CornerSize(ProductTheme.dimensions.ONE_GRID_UNIT)
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The spacer is added only together with the label, so a field without a label starts
        // directly with the row.
        if (label != null) {
            FormLabel(
                title = label,
            )

            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        }

        // Clipping before clickable keeps the ripple inside the rounded shape. A disabled row
        // still draws but ignores taps.
        Row(
            modifier = Modifier
                .clip(shape)
                .clickable(
                    enabled = isDisabled.not(),
                    onClick = { onClick() }
                )
                .background(containerColor, shape)
                .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // weight(1f) gives the text all the width left over, which pushes the icon to the end
            // of the row.
            Text(
                modifier = Modifier.weight(1f),
                text = text,
                style = ProductTheme.typography.body1.copy(
                    color = animatedContentColor,
                    fontWeight = fontWeight
                ),
            )

            when {
                isSelected -> {
                    // The icon has its own clickable inside the clickable row. This lets a tap on
                    // the cancel icon run onFilterReset, while the unbounded ripple lets the
                    // effect spread past the small icon.
                    val interactionSource = remember { MutableInteractionSource() }

                    Icon(
                        modifier = Modifier
                            .clickable(
                                interactionSource = interactionSource,
                                indication = ripple(bounded = false),
                                enabled = isDisabled.not(),
                                onClick = { onFilterReset() }
                            ),
                        imageVector = Icons.Filled.Cancel,
                        tint = animatedContentColor,
                        contentDescription = "Reset filter!",
                    )
                }

                else -> Icon(
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    tint = animatedContentColor,
                    contentDescription = "Show modal!",
                )
            }
        }

        // The message is visible only when there is an error and errorText has content. Fading in
        // and out avoids a sudden jump in layout height.
        AnimatedVisibility(
            visible = hasError && errorText.isNotNullNorEmpty(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {

            // isNullOrBlank also smart-casts errorText to a non-null String for the Text below.
            if (!errorText.isNullOrBlank()) {
                // Overrides the local text style for the message: onError color, subtitle1 font
                // size, 0.4sp letter spacing and 16sp line height.
                CompositionLocalProvider(
                    LocalTextStyle provides LocalTextStyle.current.copy(
                        color = when {
                            hasError && errorText.isNotNullNorEmpty() -> ProductTheme.colors.onError
                            else -> LocalTextStyle.current.color
                        },
                        fontSize = ProductTheme.typography.subtitle1.fontSize,
                        letterSpacing = 0.4.sp,
                        lineHeight = 16.sp,
                    )
                ) {
                    Text(
                        modifier = Modifier.padding(
                            vertical = ProductTheme.dimensions.HALF_GRID_UNIT
                        ),
                        text = errorText
                    )
                }
            }
        }
    }
}
