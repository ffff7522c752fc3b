/*
 * Shows a horizontally scrolling row of fixed-size cards, one for each paywall category that has
 * at least one active listing, each giving the used count against the allowed maximum or an
 * unlimited label. PaywallInfo filters the categories, picks each card's localized title and edge
 * padding, and hands plain values to PaywallCardItem. PaywallCardItem chooses card and text colors
 * from the plan id and lays out the title above the count. The plan id only changes colors, never
 * which cards appear.
 */
package ch.tutti.profile.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common_domain.entities.profile.PaywallCategory
import ch.tutti.common_domain.entities.profile.PaywallType
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.profile.R

@Composable
fun PaywallInfo(
    myPaywallData: List<PaywallCategory>,
    planId: PlanId,
) {
    // The filter reruns only when the list key changes by equals. Categories with current of zero
    // or below are dropped, so current values [0, 3, 1] produce two cards.
    val activePaywallData = remember(myPaywallData) {
        myPaywallData.filter { it.current > 0 }
    }

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(
            horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
            vertical = ProductTheme.dimensions.ONE_GRID_UNIT
        ),
    ) {
        itemsIndexed(
            items = activePaywallData,
            contentType = { _, _ -> null },
        ) { index, paywallCategory ->

            val title = when (paywallCategory.type) {
                // The when is used as a value, so each PaywallType must have a branch here or this
                // will not compile.
                PaywallType.GENERAL -> stringResource(R.string.active_listings_general_marketplace)
                PaywallType.AUTO -> stringResource(R.string.active_listings_auto)
                PaywallType.REAL_ESTATE -> stringResource(R.string.active_listings_real_estate)
            }

            val maxCount = paywallCategory.max
            val currentCount = paywallCategory.current
            val isUnlimited = paywallCategory.isUnlimited

            // The first card has no start padding and the last has no end padding, so the outer
            // gap comes only from contentPadding. Neighbouring cards end up one grid unit apart,
            // from two half units. A single card gets zero on both sides.
            val startPadding =
                if (index == 0) 0.dp else ProductTheme.dimensions.HALF_GRID_UNIT
            val endPadding =
                if (index == activePaywallData.size - 1) 0.dp else ProductTheme.dimensions.HALF_GRID_UNIT

            PaywallCardItem(
                modifier = Modifier.padding(
                    start = startPadding,
                    end = endPadding,
                    top = ProductTheme.dimensions.ONE_GRID_UNIT,
                    bottom = ProductTheme.dimensions.ONE_GRID_UNIT,
                ),
                title = title,
                maxCount = maxCount,
                currentCount = currentCount,
                isUnlimited = isUnlimited,
                planId = planId,
            )
        }
    }
}

@Composable
private fun PaywallCardItem(
    title: String,
    maxCount: Int,
    currentCount: Int,
    isUnlimited: Boolean,
    planId: PlanId,
    modifier: Modifier = Modifier,
) {
    // Only TUTTI_PRO gets the greyscale40 card with greyscale100 text. Every other plan uses the
    // theme surface with greyscale20 text.
    val isPro = planId == PlanId.TUTTI_PRO
    val cardColor =
        if (isPro) AtomColors.Shades.greyscale40 else MaterialTheme.colors.surface

    // The size is fixed at 96 by 160 dp, so a long title has to fit in half of that height.
    Card(
        modifier = modifier.height(96.dp).width(160.dp),
        backgroundColor = cardColor,
    ) {
        Column(
            modifier = Modifier.padding(ProductTheme.dimensions.TWO_GRID_UNIT),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val textColor = if (isPro) AtomColors.Shades.greyscale100 else AtomColors.Shades.greyscale20
            // The title and the count area each take weight 1f, so they split the card's inner
            // height evenly.
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                style = ProductTheme.typography.body1.copy(
                    color = textColor,
                    fontSize = 12.sp,
                    lineHeight = 15.sp,
                ),
            )

            // When isUnlimited is true, the unlimited label replaces the numbers, and maxCount and
            // currentCount are not shown.
            if (isUnlimited) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.active_listings_unlimited),
                    style = ProductTheme.typography.h2.copy(
                        color = textColor,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily.Default,
                    )
                )
            } else {
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Both texts align by baseline, so the large current count and the smaller
                    // "/max" share one baseline. For example, 3 and 10 read as "3/10".
                    Text(
                        modifier = Modifier.alignByBaseline(),
                        text = "$currentCount",
                        style = ProductTheme.typography.h2.copy(
                            color = textColor,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = FontFamily.Default,
                        )
                    )

                    Text(
                        modifier = Modifier.alignByBaseline(),
                        text = "/$maxCount",
                        style = ProductTheme.typography.body2.copy(
                            color = textColor
                        )
                    )
                }
            }
        }
    }
}
