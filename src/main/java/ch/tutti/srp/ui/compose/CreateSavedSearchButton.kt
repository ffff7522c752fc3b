/*
 * Draws a rounded, primary-coloured button for creating a saved search, whose content depends on
 * the given CreateSavedSearchButtonState. The outer Box owns the shape, background, click handling
 * and test tag, and the inner when picks what goes inside. EXPANDED shows an icon and a label in a
 * row, and LOADING shows a centred progress spinner. Because the Box animates its content size,
 * switching between these states resizes the button smoothly instead of jumping.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.srp.R
import ch.tutti.srp.ui.CreateSavedSearchButtonState
import ch.tutti.srp.ui.CreateSavedSearchButtonState.EXPANDED
import ch.tutti.srp.ui.CreateSavedSearchButtonState.LOADING

/**
 * onClick is attached to the outer Box, so it fires in every state, LOADING included; callers that
 * want no action while loading must check the state themselves.
 */
@Composable
fun CreateSavedSearchButton(
    buttonState: CreateSavedSearchButtonState,
    onClick: () -> Unit,
) {
    // Modifier order matters here: clip comes before background and clickable, so both the fill
    // and the ripple stay inside the rounded corners. animateContentSize then animates the size
    // change when the child content swaps.
    Box(
        modifier =
            Modifier
                .wrapContentHeight()
                .clip(RoundedCornerShape(ProductTheme.dimensions.FIVE_GRID_UNIT))
                .background(color = ProductTheme.colors.primary)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    onClick = onClick,
                ).animateContentSize()
                .testTag("create_saved_search_button"),
        contentAlignment = Alignment.TopStart,
    ) {
        // Any state other than EXPANDED or LOADING draws no child, which leaves an empty but still
        // clipped, coloured and clickable Box.
        when (buttonState) {
            EXPANDED ->
                Row(
                    modifier =
                        Modifier.padding(
                            horizontal = ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT,
                            vertical = ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT,
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The drawable is tinted with the surface colour so it matches the label text
                    // on the primary background.
                    Image(
                        painter = painterResource(id = R.drawable.ic_create_search_alert_black_24dp),
                        contentDescription = "Create saved search alert icon",
                        colorFilter = ColorFilter.tint(ProductTheme.colors.surface),
                    )
                    Spacer(Modifier.width(ProductTheme.dimensions.ONE_GRID_UNIT))
                    Text(
                        text = stringResource(id = R.string.create_new_search_alert),
                        color = ProductTheme.colors.surface,
                        style = ProductTheme.typography.button.copy(fontWeight = FontWeight.SemiBold),
                    )
                }

            LOADING -> {
                // size is applied before padding, so the spinner is drawn inside six grid units
                // minus one grid unit on each side. align centres it even though the Box defaults
                // to TopStart.
                CircularProgressIndicator(
                    modifier =
                        Modifier
                            .size(ProductTheme.dimensions.SIX_GRID_UNIT)
                            .padding(ProductTheme.dimensions.ONE_GRID_UNIT)
                            .align(Alignment.Center),
                    color = ProductTheme.colors.surface,
                )
            }

            else -> {}
        }
    }
}
