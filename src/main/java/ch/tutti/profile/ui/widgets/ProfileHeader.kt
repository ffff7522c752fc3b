/*
 * Builds the profile header for a signed-in user. AuthenticatedUserHeader decides whether to wrap
 * the header content in a subscription frame, and UserHeaderInformation lays out that content: a
 * settings button row, the user's details, and a paywall section that fades in once paywall data
 * is present. Clicks are not handled here; they are sent upward as ProfileViewEvent values through
 * the onEvent callback.
 */
package ch.tutti.profile.ui.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common_domain.entities.profile.PaywallCategory
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.profile.R
import ch.tutti.profile.ui.ProfileData
import ch.tutti.profile.ui.ProfileSubscriptionInfo
import ch.tutti.profile.ui.ProfileViewEvent
import ch.tutti.ui.components.subscription_header.SubscribedUserHeader
import ch.tutti.ui.components.subscription_header.UserInformation

@Composable
fun AuthenticatedUserHeader(
    profileData: ProfileData.AuthenticatedProfileData,
    subscription: ProfileSubscriptionInfo?,
    paywallData: List<PaywallCategory>?,
    onEvent: (ProfileViewEvent) -> Unit,
) {
    // Only an ActiveSubscription gets the SubscribedUserHeader frame, with its 328.dp avatar, plan
    // and badge. A null subscription or any other state shows the same inner content without the
    // frame.
    when (subscription) {
        is ProfileSubscriptionInfo.ActiveSubscription ->
            SubscribedUserHeader(
                avatarSize = 328.dp,
                planId = subscription.planId,
                badgeUrl = subscription.badgeUrl,
                accountImageUrl = profileData.logo,
            ) { UserHeaderInformation(onEvent, profileData, subscription, paywallData) }

        else -> UserHeaderInformation(onEvent, profileData, subscription, paywallData)
    }
}

@Composable
fun UserHeaderInformation(
    onEvent: (ProfileViewEvent) -> Unit,
    profileData: ProfileData.AuthenticatedProfileData,
    subscription: ProfileSubscriptionInfo?,
    paywallData: List<PaywallCategory>?,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .statusBarsPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The top bar's height is fixed at EIGHT_GRID_UNIT, and its content is centred vertically
        // inside that height.
        Box(
            modifier =
                Modifier
                    .height(ProductTheme.dimensions.EIGHT_GRID_UNIT)
                    .border(0.dp, Color.Transparent),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(Modifier.weight(1f))
                // The settings icon only emits EditProfileClicked. Whatever receives onEvent
                // decides what happens next.
                IconButton(onClick = { onEvent(ProfileViewEvent.EditProfileClicked) }) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_settings),
                        contentDescription = "my_profile_sell_button",
                        tint = ProductTheme.colors.onPrimary,
                    )
                }
            }
        }

        // Without an active subscription the plan falls back to PlanId.UNKNOWN, so UserInformation
        // always receives a non-null plan.
        val planId =
            when (subscription) {
                is ProfileSubscriptionInfo.ActiveSubscription -> subscription.planId
                else -> PlanId.UNKNOWN
            }
        // The URL click handler sends profileData.url inside ProfileUrlClicked, using the url from
        // the profileData this call was composed with.
        UserInformation(
            modifier =
                Modifier.padding(
                    top = ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT,
                    bottom = ProductTheme.dimensions.FIVE_GRID_UNIT,
                ),
            planId = planId,
            username = profileData.username,
            address = profileData.address,
            email = profileData.email,
            logoUrl = profileData.logo,
            url = profileData.url,
            onUrlClicked = { onEvent(ProfileViewEvent.ProfileUrlClicked(profileData.url)) },
        )
        // Visibility depends only on whether paywallData is null. An empty list is non-null, so it
        // still fades the section in. Going from a list to null plays the fade-out.
        AnimatedVisibility(
            visible = paywallData != null,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // This check narrows paywallData to non-null for PaywallInfo. If the content runs
            // while paywallData is null, such as during the fade-out, nothing is drawn.
            if (paywallData != null) {
                // The plan is derived the same way as planId above: UNKNOWN unless the
                // subscription is active.
                PaywallInfo(
                    myPaywallData = paywallData,
                    planId =
                        when (subscription) {
                            is ProfileSubscriptionInfo.ActiveSubscription -> subscription.planId
                            else -> PlanId.UNKNOWN
                        },
                )
            }
        }
    }
}
