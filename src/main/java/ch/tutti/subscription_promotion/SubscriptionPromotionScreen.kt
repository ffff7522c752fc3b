/*
 * Renders a subscription promotion screen from a SubscriptionPromotionState. While the state has
 * no promotion info it shows a shimmer placeholder, and once the info is present it shows a
 * scrollable header and bullet list with a call-to-action button pinned at the bottom.
 * SubscriptionPromotionScreen chooses between ShimmerScreen and ScreenContent only by whether
 * proSubscriptionPromotionInfo is null, and ScreenContent builds its rows from the small text
 * helpers and BulletedListItem. User actions leave through two callbacks: one for closing, and one
 * for the CTA, which passes the action string from the UI model up to the caller.
 */
package ch.tutti.subscription_promotion

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.CloseButton
import ch.tutti.common.ui.compose.widgets.FilledButton
import ch.tutti.common.ui.compose.widgets.ShimmerCard
import ch.tutti.common.ui.compose.widgets.SingleRowAppBar
import ch.tutti.subscription_promotion.ui.model.SubscriptionPromotionInfoUiModel
import ch.tutti.subscription_promotion.ui.viewmodel.SubscriptionPromotionState

/**
 * Holds no state of its own, so the caller owns the state and decides what a close or a CTA action
 * does; the test tags close_button and cta_button give UI tests handles on the two interactive
 * elements.
 */
@Composable
fun SubscriptionPromotionScreen(
    state: SubscriptionPromotionState,
    onCloseClicked: () -> Unit,
    onCtaClicked: (String) -> Unit,
) {
    Scaffold(
        topBar = {
            SingleRowAppBar(
                navigationIcon = {
                    CloseButton(
                        modifier = Modifier.testTag(tag = "close_button"),
                        onClick = onCloseClicked
                    )
                }
            )
        },
        backgroundColor = ProductTheme.colors.surface,
    ) { paddingValues ->
        Box(
            modifier = Modifier.padding(paddingValues)
        ) {
            // The two AnimatedVisibility blocks have opposite conditions, so at rest only one is
            // shown; they are stacked in the same Box, so while one fades in and the other fades
            // out both can be drawn over each other.
            AnimatedVisibility(
                visible = state.proSubscriptionPromotionInfo == null,
                content = { ShimmerScreen() }
            )
            AnimatedVisibility(visible = state.proSubscriptionPromotionInfo != null) {
                // AnimatedVisibility keeps composing its content during the exit animation, so if
                // the info turns null again the safe call draws nothing during that animation
                // instead of needing a non-null value.
                state.proSubscriptionPromotionInfo?.let {
                    ScreenContent(
                        subscriptionPromotionInfoUiModel = it,
                        onCtaClicked = onCtaClicked,
                    )
                }
            }
        }
    }
}

@Composable
private fun ScreenContent(
    subscriptionPromotionInfoUiModel: SubscriptionPromotionInfoUiModel,
    onCtaClicked: (String) -> Unit
) {
    // The Box layers the CTA Surface over the list, and because the list is declared first, the
    // Surface is drawn on top of it.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.TWO_GRID_UNIT),
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(horizontal = ProductTheme.dimensions.THREE_GRID_UNIT)
        ) {
            // The whole header is a single lazy item, so the title, subtitle and list title scroll
            // as one block; spacedBy only adds space between items, which is why the Spacers set
            // the gaps inside this one.
            item {
                TitleText(
                    text = subscriptionPromotionInfoUiModel.title,
                    modifier = Modifier.align(alignment = Alignment.TopStart)
                )
                Spacer(modifier = Modifier.height(ProductTheme.dimensions.ONE_GRID_UNIT))
                SubtitleText(text = subscriptionPromotionInfoUiModel.subtitle)
                Spacer(modifier = Modifier.height(ProductTheme.dimensions.FIVE_GRID_UNIT))
                // The full-width Box with CenterStart moves the list title to the left edge,
                // overriding the column's centered horizontalAlignment for this row.
                Box(contentAlignment = Alignment.CenterStart, modifier = Modifier.fillMaxWidth()) {
                    BulletedListTitleText(text = subscriptionPromotionInfoUiModel.bulletedListTitle)
                }
            }
            // Each bullet becomes its own lazy item, spaced by TWO_GRID_UNIT from spacedBy; with
            // an empty bullets list only the header item is shown.
            subscriptionPromotionInfoUiModel.bullets.forEachIndexed { _, bullet ->
                item {
                    // The same full-width CenterStart wrapper left-aligns each bullet row so that
                    // its icon lines up with the list title.
                    Box(contentAlignment = Alignment.CenterStart, modifier = Modifier.fillMaxWidth()) {
                        BulletedListItem(
                            bullet = bullet
                        )
                    }
                }
            }
        }
        // The Surface is aligned to the bottom end with an elevation of ONE_GRID_UNIT, so its
        // shadow separates the fixed button from the content that scrolls beneath it.
        Surface(
            modifier = Modifier.align(alignment = Alignment.BottomEnd),
            elevation = ProductTheme.dimensions.ONE_GRID_UNIT
        ) {
            // enabled and loading are fixed values, so the button is always clickable and never
            // shows progress; a click forwards only cta.action, and the caller decides what that
            // string means.
            FilledButton(
                modifier = Modifier
                    .padding(ProductTheme.dimensions.THREE_GRID_UNIT)
                    .testTag(tag = "cta_button"),
                text = subscriptionPromotionInfoUiModel.cta.text,
                enabled = true,
                loading = false,
                onClick = { onCtaClicked(subscriptionPromotionInfoUiModel.cta.action) }
            )
        }
    }
}

/**
 * The placeholder roughly follows the real layout: centered bars standing for the title and
 * subtitle lines, then a left-aligned block for the list title and four bullet rows, then a tall
 * bar standing for the CTA.
 */
@Composable
private fun ShimmerScreen() {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(ProductTheme.dimensions.TWO_GRID_UNIT))
        ShimmerCard(
            modifier = Modifier.width(ProductTheme.dimensions.THIRTY_FIVE_GRID_UNIT),
            height = ProductTheme.dimensions.FOUR_GRID_UNIT
        )
        Spacer(modifier = Modifier.height(ProductTheme.dimensions.FOUR_GRID_UNIT))
        ShimmerCard(
            modifier = Modifier.width(ProductTheme.dimensions.THIRTY_SIX_GRID_UNIT),
            height = ProductTheme.dimensions.THREE_GRID_UNIT
        )
        Spacer(modifier = Modifier.height(ProductTheme.dimensions.ONE_GRID_UNIT))
        ShimmerCard(
            modifier = Modifier.width(ProductTheme.dimensions.TWENTY_EIGHT_GRID_UNIT),
            height = ProductTheme.dimensions.THREE_GRID_UNIT
        )
        Spacer(modifier = Modifier.height(ProductTheme.dimensions.ONE_GRID_UNIT))
        ShimmerCard(
            modifier = Modifier.width(ProductTheme.dimensions.THIRTY_SIX_GRID_UNIT),
            height = ProductTheme.dimensions.THREE_GRID_UNIT
        )
        Spacer(modifier = Modifier.height(ProductTheme.dimensions.EIGHT_GRID_UNIT))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ProductTheme.dimensions.FOUR_GRID_UNIT),
            horizontalAlignment = Alignment.Start
        ) {
            ShimmerCard(
                modifier = Modifier.width(ProductTheme.dimensions.EIGHTEEN_AND_HALF_GRID_UNIT),
                height = ProductTheme.dimensions.FOUR_GRID_UNIT
            )
            Spacer(modifier = Modifier.height(ProductTheme.dimensions.THREE_GRID_UNIT))
            ShimmerCard(
                modifier = Modifier.fillMaxWidth(),
                height = ProductTheme.dimensions.THREE_GRID_UNIT
            )
            Spacer(modifier = Modifier.height(ProductTheme.dimensions.TWO_GRID_UNIT))
            ShimmerCard(
                modifier = Modifier.fillMaxWidth(),
                height = ProductTheme.dimensions.THREE_GRID_UNIT
            )
            Spacer(modifier = Modifier.height(ProductTheme.dimensions.TWO_GRID_UNIT))
            ShimmerCard(
                modifier = Modifier.fillMaxWidth(),
                height = ProductTheme.dimensions.THREE_GRID_UNIT
            )
            Spacer(modifier = Modifier.height(ProductTheme.dimensions.TWO_GRID_UNIT))
            ShimmerCard(
                modifier = Modifier.fillMaxWidth(),
                height = ProductTheme.dimensions.THREE_GRID_UNIT
            )
            // fillMaxSize inside the Column takes the remaining height, so BottomCenter pushes the
            // last card toward the bottom of the screen, where the real button sits.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = ProductTheme.dimensions.THREE_GRID_UNIT),
                contentAlignment = Alignment.BottomCenter
            ) {
                ShimmerCard(
                    modifier = Modifier.fillMaxWidth(),
                    height = ProductTheme.dimensions.SEVEN_GRID_UNIT
                )
            }
        }
    }
}

@Composable
private fun BulletedListItem(bullet: SubscriptionPromotionInfoUiModel.Bullet) {
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
        // A null contentDescription marks the icon as decorative, so accessibility services read
        // only the bullet text; the 20.dp size is fixed rather than taken from the theme grid.
        Image(
            painter = painterResource(id = bullet.iconResId),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(ProductTheme.dimensions.ONE_GRID_UNIT))
        Text(
            text = bullet.text,
            style = ProductTheme.typography.h6
        )
    }
}

/**
 * Uses h2 with weight W400, whereas BulletedListTitleText uses plain h2, so the two headings
 * differ only in font weight unless h2 already has that weight.
 */
@Composable
private fun TitleText(
    modifier: Modifier = Modifier,
    text: String
) {
    Text(
        text = text,
        modifier = modifier,
        style = ProductTheme.typography.h2.copy(
            fontWeight = FontWeight.W400
        ),
    )
}

@Composable
private fun SubtitleText(text: String) {
    // TextAlign.Center matters only when the subtitle wraps, because the single-line placement is
    // already centered by the LazyColumn.
    Text(
        text = text,
        style = ProductTheme.typography.h5,
        textAlign = TextAlign.Center
    )
}

@Composable
private fun BulletedListTitleText(text: String) {
    Text(
        text = text,
        style = ProductTheme.typography.h2,
    )
}
