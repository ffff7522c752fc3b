/*
 * Draws a tappable form row that shows either a placeholder label or the entered values, followed
 * by an edit button or a chevron depending on whether it is expanded, with an error line beneath.
 * hasError alone picks the background, while disabled, hasError and expanded pick, in that
 * priority, one animated color shared by the text and the chevron. Row taps go to onClick and the
 * edit button to onEditClicked. The composable keeps no state of its own, so the caller must
 * change expanded and supply errors.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.FilledOutlinedButton

@Composable
fun FormGroup(
    modifier: Modifier = Modifier,
    disabled: Boolean,
    expanded: Boolean,
    hasError: Boolean,
    errors: List<String>,
    label: String,
    values: List<String>,
    onClick: () -> Unit,
    onEditClicked: () -> Unit
) {
    // Only the error flag changes the background; disabled and expanded rows keep the normal
    // shade.
    val containerColor = if (hasError) {
        ProductTheme.colors.error
    } else {
        AtomColors.Shades.base97
    }

    // The when takes the first true flag, so a disabled row that also has an error shows the
    // disabled grey rather than onError. animateColorAsState fades between the chosen colors
    // instead of switching at once.
    val highLightColor by animateColorAsState(
        when {
            disabled -> {
                AtomColors.Shades.greyscale85
            }
            hasError -> {
                ProductTheme.colors.onError
            }
            expanded -> {
                AtomColors.Shades.base50
            }
            else -> {
                ProductTheme.typography.body2.color
            }
        }, label = ""
    )

    // Keeps the small theme shape but sets every corner to one grid unit; the same shape is used
    // for background and clip so both follow the same outline.
    val roundCorner = ProductTheme.shapes.small.copy(CornerSize(ProductTheme.dimensions.ONE_GRID_UNIT))

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Modifier order matters here: clip before clickable keeps the press ripple inside the
        // rounded corners, and padding last leaves the inner spacing inside the clickable area.
        Row(
            modifier = Modifier
                .background(containerColor, roundCorner)
                .clip(roundCorner)
                .clickable(
                    enabled = !disabled,
                    onClick = { onClick() }
                )
                .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The label acts only as a placeholder; as soon as values has any entry it is no
            // longer shown.
            if (values.isEmpty()) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = label,
                    style = ProductTheme.typography.body1.copy(color = highLightColor, fontWeight = FontWeight.Normal)
                )
            } else {
                // weight(1f) gives the text all remaining width, pushing the button or chevron to
                // the end of the row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The first value is semibold and later ones normal, e.g. values ["Red",
                    // "Large"] show Red in semibold above Large.
                    values.forEachIndexed { index, value ->
                        Text(
                            text = value,
                            style = ProductTheme.typography.body1.copy(
                                color = highLightColor,
                                fontWeight = if (index == 0) FontWeight.SemiBold else FontWeight.Normal
                            )
                        )
                    }
                }
            }

            // The edit button appears only while expanded and not disabled.
            AnimatedVisibility(
                visible = expanded && disabled.not(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                FilledOutlinedButton(
                    text = stringResource(id = ch.tutti.common.ui.R.string.edit),
                    enabled = disabled.not(),
                    loading = false,
                    minHeight = ProductTheme.dimensions.SIX_GRID_UNIT,
                    onClick = { onEditClicked() }
                )
            }

            // The chevron shows whenever the row is collapsed, even when disabled; a disabled
            // expanded row therefore shows neither chevron nor button.
            AnimatedVisibility(
                visible = expanded.not(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Icon(
                    imageVector = Icons.Default.KeyboardArrowRight,
                    contentDescription = "Show form group!",
                    tint = highLightColor,
                )
            }
        }
        // The error line needs both hasError and a non-empty list; hasError with no messages only
        // changes the background.
        AnimatedVisibility(
            visible = errors.isNotEmpty() && hasError,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Content is still composed during the fade-out, so if the list has just become empty
            // nothing is drawn.
            if (errors.isEmpty()) return@AnimatedVisibility
            // Overrides the ambient text style so the Text below inherits size, line height,
            // spacing and color.
            CompositionLocalProvider(
                LocalTextStyle provides LocalTextStyle.current.copy(
                    fontSize = ProductTheme.typography.subtitle1.fontSize,
                    lineHeight = 16.sp,
                    letterSpacing = 0.4.sp,
                    color = if (hasError && errors.isNotEmpty()) {
                        ProductTheme.colors.onError
                    } else {
                        LocalTextStyle.current.color
                    }
                )
            ) {
                // All messages are joined with spaces into one text, e.g. ["Required", "Too
                // short"] becomes "Required Too short".
                Text(
                    text = errors.joinToString(" "),
                    modifier = Modifier.padding(top = ProductTheme.dimensions.HALF_GRID_UNIT)
                )
            }
        }
    }
}
