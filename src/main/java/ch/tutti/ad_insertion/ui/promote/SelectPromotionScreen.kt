/*
 * Renders the ad-promotion selection screen in Compose, entirely from a SelectPromotionScreenState
 * passed in, and reports every user action upward as a SelectPromotionEvent through onViewEvent.
 * SelectPromotionScreen builds the top bar (back button and an ad-type-dependent title) and hands
 * the body to SelectPromotionContent. SelectPromotionContent fades an error view, a shimmer
 * placeholder and the option list in and out based on separate flags in the state. The option list
 * shows one PromotionOptionCard per option, with a "continue without promoting" button pinned over
 * the bottom of the list. None of these composables keeps state of its own, so what is shown
 * changes only when the caller supplies a new state.
 */
package ch.tutti.ad_insertion.ui.promote

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.tutti.ad_insertion.R
import ch.tutti.ad_insertion.ui.promote.extensions.getIconRes
import ch.tutti.ad_insertion.ui.promote.extensions.getPromoteTitle
import ch.tutti.ad_insertion.ui.promote.extensions.getSubTitle
import ch.tutti.ad_insertion.ui.promote.extensions.getTitle
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.FilledButton
import ch.tutti.common.ui.compose.widgets.LargeAppBar
import ch.tutti.common_domain.entities.promote.BumpType
import ch.tutti.common_domain.entities.promote.PromotionOption

/**
 * Holds no state: back clicks, option selections and continue clicks all leave through
 * onViewEvent, and the caller decides what happens next.
 */
@Composable
fun SelectPromotionScreen(
    screenState: SelectPromotionScreenState,
    onViewEvent: (SelectPromotionEvent) -> Unit
) {
    Scaffold(
        topBar = {
            LargeAppBar(
                modifier = Modifier.wrapContentHeight(),
                color = ProductTheme.colors.surface,
            ) {
                Column(modifier = Modifier.wrapContentHeight()) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // The button only emits BackClicked; it does not navigate or pop anything
                        // by itself.
                        IconButton(onClick = { onViewEvent(SelectPromotionEvent.BackClicked) }) {
                            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    }
                    Row(
                        modifier = Modifier.padding(bottom = ProductTheme.dimensions.ONE_GRID_UNIT),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        // weight(1F) gives the title the full row width, so a long promote title
                        // wraps instead of pushing past the edge.
                        Text(
                            text = screenState.adType.getPromoteTitle(LocalContext.current),
                            modifier = Modifier
                                .weight(1F)
                                .padding(
                                    start = ProductTheme.dimensions.TWO_GRID_UNIT,
                                    bottom = ProductTheme.dimensions.ONE_GRID_UNIT
                                ),
                            style = ProductTheme.typography.h2
                        )
                    }
                }
            }
        }, content = { paddingValues ->
            SelectPromotionContent(
                modifier = Modifier.padding(paddingValues),
                screenState = screenState,
                onViewEvent = onViewEvent
            )
        }
    )
}

/**
 * Lays out one option as a row: an optional icon, a title and subtitle column, and a right-hand
 * box holding the COMBO badge and the price. The card is not clickable itself; the caller passes
 * click handling in through modifier.
 */
@Composable
fun PromotionOptionCard(
    modifier: Modifier = Modifier,
    promotionOption: PromotionOption,
    adType: AdType
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When getIconRes returns null, no image or padding is added and the text column starts at
        // the row's left edge.
        promotionOption.type.getIconRes()?.let {
            Image(
                painter = painterResource(id = it),
                contentDescription = null,
                modifier = Modifier
                    .padding(ProductTheme.dimensions.TWO_GRID_UNIT)
                    .size(40.dp)
            )
        }
        // weight(1F) lets the text column take all remaining width, which keeps the price box
        // pressed against the right edge whatever the text length.
        Column(
            modifier = Modifier
                .weight(1F)
                .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = promotionOption.type.getTitle(context = LocalContext.current),
                style = ProductTheme.typography.body1
            )

            // Unlike the title, the subtitle also depends on adType, so the same option type can
            // read differently for different ads.
            Text(
                text = promotionOption.type.getSubTitle(context = LocalContext.current, adType),
                style = ProductTheme.typography.body2
            )

        }

        // The fixed height of nine grid units gives the badge a top edge to sit on and the price a
        // centre line, even when the text column is shorter.
        Box(
            modifier = Modifier.height(ProductTheme.dimensions.NINE_GRID_UNIT),
            contentAlignment = Alignment.TopStart
        ) {
            // Only COMBO options get the highlight badge; every other type shows just the price.
            if (promotionOption.type == BumpType.COMBO) {
                androidx.compose.foundation.layout.Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .background(color = AtomColors.Shades.orange50),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = stringResource(R.string.combo_highlight_text).uppercase(),
                        modifier = Modifier.padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
                        style = ProductTheme.typography.body2.copy(
                            color = AtomColors.Shades.greyscale100,
                            fontSize = 10.sp,
                        )
                    )
                }
            }

            // The price is shown only when both paymentOptionDto and its amount are non-null;
            // otherwise the box stays empty apart from any badge. The amount is divided by 100
            // before display.
            promotionOption.paymentOptionDto?.amount?.let { amount ->
                Text(
                    text = "${amount / 100}.-",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
                    style = ProductTheme.typography.body2.copy(
                        color = if (promotionOption.type == BumpType.COMBO) {
                            AtomColors.Shades.orange50
                        } else {
                            AtomColors.Shades.greyscale40
                        }
                    )
                )
            }
        }
    }
}

/**
 * Shows the scrollable option list with an overlaid continue button. Its caller reaches it only
 * inside options?.let, so the require below holds on that path.
 */
@Composable
private fun PromotionOptionsContent(
    modifier: Modifier = Modifier,
    state: SelectPromotionScreenState,
    onViewEvent: (SelectPromotionEvent) -> Unit
) {
    // If options is null this throws IllegalArgumentException. The check also lets state.options
    // be passed to items() below as non-null.
    require(state.options != null)

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            contentPadding = PaddingValues(vertical = ProductTheme.dimensions.THREE_GRID_UNIT)
        ) {
            // Each option becomes a card followed by a divider; tapping a card emits
            // OptionSelected carrying that option.
            items(state.options) {
                PromotionOptionCard(
                    modifier = Modifier.clickable {
                        onViewEvent(SelectPromotionEvent.OptionSelected(it))
                    },
                    promotionOption = it,
                    adType = state.adType
                )
                Divider()
            }
            // The trailing 56.dp spacer lets the last card scroll clear of the button that
            // overlays the bottom of the list.
            item {
                Spacer(modifier = Modifier.height(56.dp))
            }
        }
        // This Box is declared after the LazyColumn in the same parent Box, so it draws on top of
        // the list; its surface background hides the cards scrolling underneath.
        Box(modifier = Modifier
            .align(Alignment.BottomCenter)
            .background(color = ProductTheme.colors.surface)) {
            // While loading, the button is disabled and shows its loading state, so
            // ContinueButtonClicked cannot be sent again until loading clears.
            FilledButton(
                text = stringResource(R.string.product_promote_continue_without_promoting),
                enabled = !state.loading,
                loading = state.loading,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
                onClick = {
                    onViewEvent(SelectPromotionEvent.ContinueButtonClicked)
                }
            )
        }
    }
}

/**
 * Picks the body from three independent flags rather than a single mode, so more than one view can
 * be visible or fading at the same moment.
 */
@Composable
fun SelectPromotionContent(
    modifier: Modifier = Modifier,
    screenState: SelectPromotionScreenState,
    onViewEvent: (SelectPromotionEvent) -> Unit
) {
    Surface {
        // Inside the Surface, later blocks draw over earlier ones, so the data view covers the
        // shimmer, and both cover the error view, whenever several flags are true.
        AnimatedVisibility(
            visible = screenState.error, enter = fadeIn(), exit = fadeOut()
        ) {
            AnimatedErrorScreen()
        }

        AnimatedVisibility(
            visible = screenState.isShimmerShown, enter = fadeIn(), exit = fadeOut()
        ) {
            ShimmerScreen()
        }

        AnimatedVisibility(
            visible = screenState.isDataShown, enter = fadeIn(), exit = fadeOut()
        ) {
            // Even when isDataShown is true, nothing is rendered while options is null, which
            // keeps the require in PromotionOptionsContent from failing.
            screenState.options?.let {
                PromotionOptionsContent(
                    modifier = modifier,
                    state = screenState,
                    onViewEvent = onViewEvent
                )
            }
        }
    }
}

/**
 * The loading placeholder is SelectPromotionList wrapped in a Surface so it has a surface
 * background while fading.
 */
@Composable
private fun ShimmerScreen() {
    Surface {
        SelectPromotionList()
    }
}
