/*
 * Renders a centered profile header from plain parameters: an optional logo, the username with a
 * plan badge, the address, and then either a clickable website link or the email address. It holds
 * no state of its own. Every value comes in as an argument, and a tap on the link hands the url
 * string back through onUrlClicked. The optional lines fade in and out through AnimatedVisibility
 * as their values change between recompositions, and each one carries a test tag so UI tests can
 * find it.
 */
package ch.tutti.ui.components.subscription_header

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.data.model.ad.getPublicProfileLogoPath
import ch.tutti.ui.R
import coil.compose.AsyncImage

/**
 * Stateless composable. The caller owns every value and reacts to link taps, and the planId
 * parameter only decides which badge, if any, follows the name.
 */
@Composable
fun UserInformation(
    modifier: Modifier = Modifier,
    planId: PlanId,
    username: String,
    address: String,
    email: String,
    logoUrl: String?,
    url: String?,
    onUrlClicked: (String) -> Unit,
) {
    // The horizontal padding here is TWO_GRID_UNIT per side. The name width limit below subtracts
    // this same amount twice, so the two must be changed together.
    Box(
        modifier =
            modifier
                .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                .fillMaxWidth()
                .wrapContentHeight(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The logo and its following spacer appear only when this check passes. The `!!` on
            // the next line relies on that, so the check must stay in front of the image.
            if (logoUrl.isNotNullNorEmpty()) {
                // The image is decorative (no content description). Its height is capped at
                // TEN_GRID_UNIT and it is inset five grid units on each side, so a tall logo
                // cannot push the text down without limit.
                AsyncImage(
                    model = logoUrl!!.getPublicProfileLogoPath(),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .padding(horizontal = ProductTheme.dimensions.FIVE_GRID_UNIT)
                            .heightIn(max = ProductTheme.dimensions.TEN_GRID_UNIT)
                            .fillMaxSize(),
                )

                // Spaces the logo from the name row. It is skipped together with the logo, so
                // without a logo the name sits at the top.
                Spacer(modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT))
            }

            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Name may use at most 90% of the screen width minus the horizontal padding
                val labelWidth =
                    (LocalConfiguration.current.screenWidthDp.times(0.9)).dp -
                        2 * ProductTheme.dimensions.TWO_GRID_UNIT
                // A long name is cut to one ellipsized line no wider than labelWidth. For example,
                // on a 400 dp wide screen the limit is 360 dp minus twice the side padding, which
                // leaves room in the row for the badge.
                Text(
                    text = username,
                    modifier =
                        Modifier
                            .wrapContentWidth()
                            .widthIn(max = labelWidth)
                            .testTag("profile_label_name"),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style =
                        ProductTheme.typography.h2.copy(
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = FontFamily.Default,
                        ),
                )

                // Only TUTTI_PLUS and TUTTI_PRO draw a badge, each after a one-grid-unit gap.
                // UNKNOWN and any other plan leave the name alone in the row.
                when (planId) {
                    PlanId.TUTTI_PLUS -> {
                        Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))

                        Image(
                            modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT).testTag("profile_badge_plus"),
                            painter = painterResource(id = R.drawable.tutti_plus_banner),
                            contentDescription = null,
                        )
                    }
                    PlanId.TUTTI_PRO -> {
                        Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))

                        Image(
                            modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT).testTag("profile_badge_pro"),
                            painter = painterResource(id = R.drawable.ic_product_pro_banner),
                            contentDescription = null,
                        )
                    }
                    PlanId.UNKNOWN -> Unit
                    else -> Unit
                }
            }

            // Address fades in or out when it turns non-empty or empty. The content lambda may
            // still compose during the fade-out, after the value has already changed.
            AnimatedVisibility(
                visible = address.isNotNullNorEmpty(),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // During that fade-out the address is already empty, so this returns instead of
                // composing an empty text.
                if (address.isEmpty()) return@AnimatedVisibility

                Text(
                    text = address,
                    modifier =
                        Modifier
                            .testTag("profile_label_address"),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = ProductTheme.typography.body1,
                )
            }

            // Link line. It is visible whenever a url is present, and it takes precedence over the
            // email line below.
            AnimatedVisibility(
                visible = url.isNotNullNorEmpty(),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // Besides skipping the fade-out frame, isNullOrEmpty smart-casts url to a non-null
                // String. That cast lets the next lines pass it to AnnotatedString and
                // onUrlClicked without `!!`.
                if (url.isNullOrEmpty()) return@AnimatedVisibility
                ClickableText(
                    text = AnnotatedString(url),
                    modifier =
                        Modifier
                            .testTag("profile_label_url"),
                    style =
                        ProductTheme.typography.body1.copy(
                            color = AtomColors.Shades.darkBlue50,
                            textAlign = TextAlign.Center,
                        ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    onClick = {
                        onUrlClicked(url)
                    },
                )
            }

            // Email is shown only when there is no url. For example, with url "shop" and email
            // "a@b" only the link appears, while with url null and email "a@b" the email appears.
            AnimatedVisibility(
                visible = url.isNullOrEmpty() && email.isNotEmpty(),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // Both guards repeat the visibility condition, so nothing is drawn while the line
                // fades out after a url arrives or the email is cleared.
                if (url.isNotNullNorEmpty()) return@AnimatedVisibility
                if (email.isEmpty()) return@AnimatedVisibility
                Text(
                    text = email,
                    modifier =
                        Modifier
                            .testTag("profile_label_email"),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = ProductTheme.typography.body1,
                )
            }
        }
    }
}
