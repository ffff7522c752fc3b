/*
 * Draws a profile header that puts the caller's userInformation content on top of a blurred, faded
 * image, and the subscription plan decides which image that is. The userInformation slot is
 * composed on every API level. The wrapping Box and the blurred backdrop appear only on API 30 and
 * newer. For Pro the image can be the account picture; for Plus it is the badge.
 */
package ch.tutti.ui.components.subscription_header

import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.widgets.BadgeWithFallback
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.data.model.ad.getAccountImagePath
import ch.tutti.ui.R

@Composable
fun SubscribedUserHeader(
    modifier: Modifier = Modifier,
    planId: PlanId,
    badgeUrl: String,
    accountImageUrl: String?,
    avatarSize: Dp = 380.dp,
    userInformation: @Composable () -> Unit,
) {
    // On older devices the else branch composes userInformation alone, so modifier and avatarSize
    // have no effect there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        Box(modifier = modifier.fillMaxWidth().wrapContentHeight(), contentAlignment = Alignment.Center) {

            // Both plan branches share this modifier; Unbounded lets the 40 dp blur spread past
            // the avatarSize square instead of being clipped at its edges.
            val blurredImageModifier = Modifier
                .blur(radius = 40.dp, edgeTreatment = BlurredEdgeTreatment.Unbounded)
                .size(avatarSize)

            when (planId) {
                // UNKNOWN, like the else branch, draws no backdrop, so userInformation sits alone
                // in the centred Box.
                PlanId.UNKNOWN -> { /* No Avatar Blur */ }

                PlanId.TUTTI_PRO -> {
                    // For Pro the account image wins when accountImageUrl is neither null nor
                    // empty; a null or empty value falls back to badgeUrl, with the Pro banner
                    // drawable as the fallback resource.
                    BadgeWithFallback(
                        badgeUrl = if (accountImageUrl.isNotNullNorEmpty()) accountImageUrl.getAccountImagePath() else badgeUrl,
                        fallbackRes = R.drawable.ic_product_pro_banner,
                        modifier = blurredImageModifier
                            .alpha(0.25f)
                            .testTag("profile_header_pro")
                    )
                }

                // Plus always uses badgeUrl and is drawn fainter than Pro (alpha 0.15 against
                // 0.25).
                PlanId.TUTTI_PLUS -> {
                    BadgeWithFallback(
                        badgeUrl = badgeUrl,
                        fallbackRes = R.drawable.tutti_plus_banner,
                        modifier = blurredImageModifier
                            .alpha(0.15f)
                            .testTag("profile_header_plus")
                    )
                }

                else -> {}
            }

            // Composed after the backdrop, so it draws on top of it inside the Box.
            userInformation()
        }
    } else {
        // No Blur effect shown with Android < API 30
        userInformation()
    }
}
