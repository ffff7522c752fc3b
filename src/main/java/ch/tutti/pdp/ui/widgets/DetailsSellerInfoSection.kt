/*
 * Renders the seller block of a product details screen: a divider, then a column with an optional
 * logo, a row holding an optional subscription badge, the alias and a member-since label, and,
 * only when a profile exists, buttons for all listings and the seller's website. The nullable
 * profile fields pass from the public entry point into private composables. Each child derives its
 * image path or label inside remember, keyed on its input, so the value is recomputed only when
 * that input changes. Clicks are not handled here but forwarded to the caller's callbacks, and the
 * website callback receives the profile's url. The two link buttons share one text style that
 * shrinks whenever either label overflows.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.OpenInNew
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common_domain.entities.profile.PublicProfile
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.data.model.ad.getAccountImagePath
import ch.tutti.data.model.ad.getSubscriptionBadgePath
import ch.tutti.pdp.R
import ch.tutti.pdp.ui.providers.LocalDetailsResources

import coil.compose.AsyncImage

/**
 * A composable that displays information about the seller.
 *
 * @param userAlias The seller's alias, shown as the name.
 * @param profile Information about the seller's profile, or null if not available.
 * @param onAllListingsClicked Callback invoked when the "all listings" link is clicked.
 * @param onWebsiteClicked Callback invoked when the seller's website link is clicked.
 * @param modifier The modifier to be applied to the layout.
 */
@Composable
fun DetailsSellerInfoSection(
    userAlias: String,
    profile: PublicProfile?,
    onAllListingsClicked: () -> Unit,
    onWebsiteClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The divider is emitted before the Column rather than inside it, so the column's padding,
    // spacing and the caller's modifier do not apply to it.
    DetailsSectionDivider()
    Column(
        modifier = modifier
            .padding(
                horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
                vertical = ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT,
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
        horizontalAlignment = Alignment.Start,
    ) {
        // A null profile makes every optional field null, so no logo or badge is drawn and only
        // the alias and an empty member-since label remain.
        SellerLogo(profile?.logo)
        SellerCommonInfo(
            userAlias = userAlias,
            memberSince = profile?.memberSince,
            subscriptionBadgeId = profile?.subscriptionBadgeId,
        )
        // The link buttons need the whole profile, so they are left out entirely when it is null.
        profile?.let {
            SellerAllListingsAndWebsite(
                profile = profile,
                onAllListingsClicked = onAllListingsClicked,
                onWebsiteClicked = onWebsiteClicked,
            )
        }
    }
}

@Composable
private fun SellerCommonInfo(
    userAlias: String,
    memberSince: String?,
    subscriptionBadgeId: String?,
    modifier: Modifier = Modifier,
) {
    val resources = LocalDetailsResources.current
    // A null memberSince gives an empty string instead of removing the Text, so the name column
    // keeps the same structure either way.
    val memberSinceLabel = remember(memberSince) {
        memberSince?.let { resources.getMemberSinceLabel(it) }.orEmpty()
    }
    // The badge path is derived again only when subscriptionBadgeId changes.
    val subscriptionBadgePath = remember(subscriptionBadgeId) {
        subscriptionBadgeId?.getSubscriptionBadgePath()
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = ProductTheme.dimensions.ONE_GRID_UNIT),
        horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When the path is null or empty, no badge is drawn and the name column starts at the
        // row's leading edge.
        if (subscriptionBadgePath.isNotNullNorEmpty()) {
            // The same drawable serves as the placeholder and the error image, so a slow load and
            // a failed load look alike.
            val loadingError = painterResource(R.drawable.icon_placeholder_v)
            AsyncImage(
                model = subscriptionBadgePath,
                contentDescription = null,
                modifier = Modifier
                    .size(ProductTheme.dimensions.FOUR_GRID_UNIT)
                    .testTag("pdp_seller_subscription_badge"),
                placeholder = loadingError,
                error = loadingError,
                contentScale = ContentScale.Crop,
            )
        }
        // weight(1f) gives the text column all the width the badge leaves free.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = userAlias,
                modifier = Modifier.testTag("pdp_seller_name"),
                style = ProductTheme.typography.h3.copy(
                    color = AtomColors.System.textPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                ),
            )
            Text(
                text = memberSinceLabel,
                modifier = Modifier.testTag("pdp_seller_member_since"),
                style = ProductTheme.typography.body2.copy(
                    color = AtomColors.System.textSecondary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                ),
            )
        }
    }
}

@Composable
private fun SellerAllListingsAndWebsite(
    profile: PublicProfile,
    onAllListingsClicked: () -> Unit,
    onWebsiteClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val baseStyle = ProductTheme.typography.body1.copy(
        color = AtomColors.Shades.base50,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
    // remember has no key, so a shrunk style persists while this composable stays in composition;
    // baseStyle only seeds the first value and later changes to it are not picked up.
    var resizedTextStyle by remember {
        mutableStateOf(baseStyle)
    }
    // Shrinks the shared text style by 5% each time a label overflows its width.
    val scaleDownIfOverflow: (TextLayoutResult) -> Unit = remember {
        { result ->
            if (result.didOverflowWidth) {
                // Each overflow replaces the state, which triggers a new composition and layout,
                // and onTextLayout runs again until the label fits. For example, 16sp becomes
                // 15.2sp, then 14.44sp. Because both labels read the same state, an overflow in
                // either shrinks both, and they stay the same size.
                resizedTextStyle = resizedTextStyle.copy(
                    fontSize = resizedTextStyle.fontSize * 0.95f,
                )
            }
        }
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both buttons use weight(1f), so they split the row evenly. When there is no website
        // button, this one takes the full width. Because clickable comes before padding, the
        // padded area inside the border also responds to taps.
        Row(
            Modifier
                .weight(1f)
                .border(BorderStroke(1.dp, AtomColors.Shades.base50), RoundedCornerShape(6.dp))
                .clickable { onAllListingsClicked() }
                .padding(ProductTheme.dimensions.ONE_GRID_UNIT),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(id = R.string.details_see_all_listings),
                modifier = Modifier.testTag("pdp_seller_all_ads"),
                style = resizedTextStyle,
                onTextLayout = scaleDownIfOverflow,
            )
        }
        // The website button appears only for a non-empty url, and the same url string is passed
        // to onWebsiteClicked.
        if (profile.url.isNotEmpty()) {
            Row(
                Modifier
                    .weight(1f)
                    .border(BorderStroke(1.dp, AtomColors.Shades.base50), RoundedCornerShape(6.dp))
                    .clickable { onWebsiteClicked(profile.url) }
                    .padding(ProductTheme.dimensions.ONE_GRID_UNIT),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) keeps the label inside the space left of the spacer and icon, which
                // holds the icon at the trailing edge and gives the label the bounded width that
                // the overflow check measures against.
                Text(
                    text = stringResource(id = R.string.listing_external_url_label),
                    modifier = Modifier
                        .weight(1f)
                        .testTag("pdp_seller_url"),
                    style = resizedTextStyle,
                    onTextLayout = scaleDownIfOverflow,
                )
                Spacer(modifier = Modifier.width(ProductTheme.dimensions.ONE_GRID_UNIT))
                Icon(
                    imageVector = Icons.Outlined.OpenInNew,
                    contentDescription = null,
                    modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT),
                    tint = AtomColors.Shades.base50,
                )
            }
        }
    }
}

@Composable
private fun SellerLogo(logo: String?, modifier: Modifier = Modifier) {
    // The account image path is derived again only when logo changes.
    val logoPath = remember(logo) {
        logo?.getAccountImagePath()
    }
    // Nothing is drawn for a null or empty path, so the column's spacing starts at the seller's
    // name row.
    if (logoPath.isNotNullNorEmpty()) {
        val loadingError = painterResource(R.drawable.icon_placeholder_v)
        // The image is full width with a fixed height of eight grid units. FillHeight scales the
        // image to that height, and clip rounds its corners with the one-grid-unit radius.
        AsyncImage(
            model = logoPath,
            contentDescription = null,
            modifier = modifier
                .fillMaxWidth()
                .height(ProductTheme.dimensions.EIGHT_GRID_UNIT)
                .clip(RoundedCornerShape(ProductTheme.dimensions.ONE_GRID_UNIT))
                .testTag("pdp_seller_logo"),
            placeholder = loadingError,
            error = loadingError,
            contentScale = ContentScale.FillHeight,
        )
    }
}
