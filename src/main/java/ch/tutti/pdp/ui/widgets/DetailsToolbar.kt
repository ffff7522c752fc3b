/*
 * Builds the top bar of a listing detail screen whose look follows the scroll position of the
 * sections list passed in. DetailsToolbar reads that list state to decide when the bar is
 * collapsed and filled with the surface colour. Each button press becomes a DetailsEvent sent
 * through onViewEvent. The share button and the overflow menu are private helpers. The menu keeps
 * its own open flag and builds its report and block entries with DropdownItem.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.BackButton
import ch.tutti.common.ui.compose.widgets.CollapsedTopBar
import ch.tutti.pdp.R
import ch.tutti.pdp.ui.DetailsEvent

@Composable
fun DetailsToolbar(
    title: String?,
    areActionsEnabled: Boolean,
    isPersonalListing: Boolean,
    onViewEvent: (DetailsEvent) -> Unit,
    sectionsListState: LazyListState,
    modifier: Modifier = Modifier,
) {
    val eightGridUnit = ProductTheme.dimensions.EIGHT_GRID_UNIT
    // The toolbar gets a background once the list has been scrolled past the first grid units
    val displayBackgroundState by remember {
        // derivedStateOf makes readers recompose only when this boolean flips, not on every
        // scrolled pixel. remember has no keys, so the lambda keeps the list state and unit from
        // the first composition. Any item past the first gives a background whatever the offset.
        // With the first item on top, the offset is compared with the unit's raw number: if that
        // number were 64, an offset of 64 stays transparent and 65 shows the surface.
        derivedStateOf {
            (sectionsListState.firstVisibleItemIndex > 0)
                    || (sectionsListState.firstVisibleItemScrollOffset > eightGridUnit.value)
        }
    }
    val backgroundColor = when (displayBackgroundState) {
        true -> ProductTheme.colors.surface
        else -> Color.Transparent
    }

    // The same flag drives both the collapsed state and the colour, so the two always change
    // together. A null title is shown as an empty string.
    CollapsedTopBar(
        modifier = modifier.systemBarsPadding(),
        isCollapsed = displayBackgroundState,
        title = title ?: "",
        color = backgroundColor,
        navigationIcon = {
            BackButton(
                onClick = { onViewEvent(DetailsEvent.BackClicked) }
            )
        },
        actions = {
            if (areActionsEnabled) {
                // Actions appear only when areActionsEnabled is true; otherwise the bar shows just
                // the back button.
                ShareActionButton(
                    modifier = Modifier.testTag("pdp_toolbar_share"),
                    onShareClicked = { onViewEvent(DetailsEvent.ShareClicked) },
                )

                // The overflow menu with report and block is left out on the user's own listing,
                // while sharing stays available.
                if (!isPersonalListing) {
                    MoreActionButton(
                        modifier = Modifier.testTag("pdp_toolbar_options"),
                        onReportAdClicked = { onViewEvent(DetailsEvent.ReportAdClicked) },
                        onBlockUserClicked = { onViewEvent(DetailsEvent.RequestBlockClicked) },
                    )
                }
            }
        }
    )
}

@Composable
private fun ShareActionButton(modifier: Modifier = Modifier, onShareClicked: () -> Unit) {
    IconButton(
        modifier = modifier,
        onClick = onShareClicked,
        content = {
            Icon(
                painter = painterResource(R.drawable.ic_share),
                contentDescription = null,
                tint = AtomColors.Shades.base50
            )
        }
    )
}

@Composable
private fun MoreActionButton(
    modifier: Modifier = Modifier,
    onReportAdClicked: () -> Unit,
    onBlockUserClicked: () -> Unit,
) {
    // The menu's open flag is plain remember state, so it survives recomposition but starts closed
    // again after the composable leaves and re-enters composition.
    var showPopup by remember { mutableStateOf(false) }
    IconButton(
        modifier = modifier,
        onClick = { showPopup = true },
        content = {
            Icon(
                painter = painterResource(R.drawable.ic_more),
                contentDescription = null,
                tint = AtomColors.Shades.base50
            )
            DropdownMenu(
                expanded = showPopup,
                onDismissRequest = { showPopup = false },
                offset = DpOffset(
                    Dp(0f),
                    ProductTheme.dimensions.ONE_GRID_UNIT
                ),
            ) {
                // Each entry clears showPopup before calling its callback, so the menu closes
                // whether or not the callback moves away from the screen.
                DropdownItem(
                    label = stringResource(R.string.report_the_ad),
                    iconPainter = painterResource(R.drawable.ic_attention_mark_24dp),
                    onClick = {
                        showPopup = false
                        onReportAdClicked()
                    }
                )
                DropdownItem(
                    label = stringResource(R.string.blocking_user),
                    iconPainter = painterResource(R.drawable.ic_block),
                    onClick = {
                        showPopup = false
                        onBlockUserClicked()
                    }
                )
            }
        }
    )
}

/**
 * Lays out one menu row: a fixed-size tinted icon, a one-grid-unit gap, then the label. The caller
 * supplies the click handler and decides whether the menu closes.
 */
@Composable
internal fun DropdownItem(
    modifier: Modifier = Modifier,
    label: String,
    iconPainter: Painter,
    onClick: () -> Unit
) {

    DropdownMenuItem(
        modifier = modifier,
        onClick = onClick,
    ) {
        Icon(
            modifier = Modifier
                .size(ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT),
            painter = iconPainter,
            contentDescription = null,
            tint = AtomColors.Shades.greyscale40
        )
        Spacer(modifier = Modifier.width(ProductTheme.dimensions.ONE_GRID_UNIT))
        // The style starts from h4 and overrides only colour, size and weight, so other h4
        // settings such as font family still apply.
        Text(
            text = label,
            style = ProductTheme.typography.h4.copy(
                color = AtomColors.System.textPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal,
            ),
        )
    }
}
