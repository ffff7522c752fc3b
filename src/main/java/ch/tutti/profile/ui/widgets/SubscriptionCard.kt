/*
 * Renders the card for a user's active subscription: a heading, a plan badge picked by plan id,
 * the plan's title and subtitle, a divider and an underlined manage link. The caller passes in the
 * subscription data and the event sink. Tapping the card and tapping the link both send the same
 * ManageSubscriptionClicked event through onEvent. Apart from the remembered click lambdas, the
 * card holds no state of its own.
 */
package ch.tutti.profile.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.BadgeWithFallback
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.profile.R
import ch.tutti.profile.ui.ProfileSubscriptionInfo
import ch.tutti.profile.ui.ProfileViewEvent

@Composable
internal fun SubscriptionCard(
    activeSubscription: ProfileSubscriptionInfo.ActiveSubscription,
    onEvent: (ProfileViewEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembering the lambda keyed on onEvent passes the same instance to ProfileCard across
    // recompositions. A new lambda is built only when the caller supplies a different onEvent.
    val onClick = remember(onEvent) { { onEvent(ProfileViewEvent.ManageSubscriptionClicked) } }
    ProfileCard(
        backgroundColor = AtomColors.Shades.greyscale95,
        modifier = modifier,
        onClick = onClick
    ) {
        // The column is padded on top, start and end but not at the bottom, so the card's content
        // ends at the text button below.
        Column(
            modifier = Modifier
                .padding(
                    top = ProductTheme.dimensions.TWO_GRID_UNIT,
                    start = ProductTheme.dimensions.TWO_GRID_UNIT,
                    end = ProductTheme.dimensions.TWO_GRID_UNIT
                )
                .testTag("profile_container_subscription"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.active_subscription),
                style = ProductTheme.typography.body2.copy(color = AtomColors.Shades.greyscale20)
            )
            // The three-grid spacer puts a wider gap between the heading and the plan row than the
            // two-grid gap used before the divider.
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // TUTTI_PLUS and TUTTI_PRO each show a 48dp badge loaded from badgeUrl, with a
                // plan-specific drawable as the fallback. UNKNOWN draws nothing, so the text
                // column then starts at the row's edge plus its own two-grid start padding.
                when (activeSubscription.planId) {
                    PlanId.TUTTI_PLUS -> {
                        BadgeWithFallback(
                            modifier = Modifier.size(48.dp),
                            badgeUrl = activeSubscription.badgeUrl,
                            fallbackRes = R.drawable.tutti_plus_banner
                        )
                    }

                    PlanId.TUTTI_PRO -> {
                        BadgeWithFallback(
                            modifier = Modifier.size(48.dp),
                            badgeUrl = activeSubscription.badgeUrl,
                            fallbackRes = R.drawable.ic_product_pro_banner
                        )
                    }

                    PlanId.UNKNOWN -> {}
                }
                // weight(1f) gives the text column the row width left after the badge, so long
                // titles and subtitles wrap inside the card instead of pushing past it.
                Column(
                    modifier = Modifier
                        .padding(start = ProductTheme.dimensions.TWO_GRID_UNIT)
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = activeSubscription.title.toString(),
                        style = ProductTheme.typography.h3.copy(color = AtomColors.Shades.greyscale20)
                    )
                    Text(
                        text = activeSubscription.subtitle,
                        style = ProductTheme.typography.body2.copy(color = AtomColors.Shades.greyscale20)
                    )
                }
            }

            Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
            Divider()

            // This sends the same event as the whole-card click, so both taps reach one handler.
            // It is remembered on the same key for the same reason as the card's lambda.
            val onButtonClick = remember(onEvent) { { onEvent(ProfileViewEvent.ManageSubscriptionClicked) } }
            // Zero content padding lines the link text up with the heading and the plan row at the
            // column's start edge.
            TextButton(
                onClick = onButtonClick,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = ProductTheme.colors.primary
                ),
                contentPadding = PaddingValues(0.dp)
            ) {
                // The caption is underlined to mark it as a link, while its colour comes from the
                // button's primary content colour.
                Text(
                    text = stringResource(R.string.manage_subscription),
                    style = ProductTheme.typography.caption.copy(
                        textDecoration = TextDecoration.Underline
                    )
                )
            }
        }
    }
}
