/*
 * Holds the composable lambdas the public profile screen and its previews draw from: three tinted
 * toolbar icons, three list item bodies (a no-listings message, a centred spinner and a stack of
 * shimmer placeholders) and seven preview setups. The item bodies take LazyItemScope as receiver,
 * so they fit only where a lazy list's item block is expected, not in plain composable slots. Each
 * preview builds a PublicProfileScreenState by hand and passes it to PublicProfileScreen with an
 * empty onEvent, so taps in a preview reach no handler. The previews share the same sample
 * profile, time zone, locale and sort order, which keeps differences between them down to the
 * fields each one changes.
 */
package ch.tutti.public_profile.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.ShimmerCard
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.common_domain.entities.PagedList
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.profile.PublicProfile
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.public_profile.R
import java.util.Locale
import java.util.TimeZone

// Shared composable lambdas of the public profile screen: toolbar icons, list placeholders and preview states.
object `ComposableSingletons$PublicProfileScreenKt` {
    /**
     * Edit-profile icon; contentDescription is null, so accessibility services skip the icon
     * itself, and any spoken label has to come from whatever wraps it. All three icons share the
     * base50 tint, so changing the toolbar colour means changing it in each of them.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_edit_profile),
            contentDescription = null,
            tint = AtomColors.Shades.base50,
        )
    }
    /**
     * Share icon, with the same tint and null description as the edit icon above.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_share_24dp),
            contentDescription = null,
            tint = AtomColors.Shades.base50,
        )
    }
    /**
     * Overflow icon, again with the shared tint and no description of its own.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_more),
            contentDescription = null,
            tint = AtomColors.Shades.base50,
        )
    }
    /**
     * Item body for the no-listings case; it only calls NoListings without arguments, so nothing
     * from the screen state reaches it through this lambda.
     */
    internal val lambda_4: @Composable LazyItemScope.() -> Unit = {
        NoListings()
    }
    /**
     * One centred spinner row. Padding comes before fillMaxWidth, so the row fills the width that
     * is left after FOUR_GRID_UNIT is taken off each side rather than spreading into the padding.
     */
    internal val lambda_5: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier
                .padding(ProductTheme.dimensions.FOUR_GRID_UNIT)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The indicator uses the same FOUR_GRID_UNIT for its size as the row uses for padding;
            // the stroke stays at a fixed 2.dp whatever that unit is, so changing the grid unit
            // resizes the ring but not its line.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(ProductTheme.dimensions.FOUR_GRID_UNIT),
                color = AtomColors.Shades.greyscale20,
                strokeWidth = 2.dp,
            )
        }
    }
    /**
     * Three 150.dp shimmer cards, each followed by a TWO_GRID_UNIT spacer, so the block also ends
     * on a spacer; Modifier.size gives each spacer that value as both width and height. Adding or
     * removing a card means keeping its spacer with it to hold the same rhythm.
     */
    internal val lambda_6: @Composable LazyItemScope.() -> Unit = {
        ShimmerCard(
            height = 150.dp,
        )
        Spacer(
            modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT),
        )
        ShimmerCard(
            height = 150.dp,
        )
        Spacer(
            modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT),
        )
        ShimmerCard(
            height = 150.dp,
        )
        Spacer(
            modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT),
        )
    }
    /**
     * Base preview: one listing with an empty ItemId, totalCount 1 to match the single item,
     * isFirstPage false and no next-page key, plan UNKNOWN and isShortText false. The next three
     * previews copy this setup and change one field each, so edits to the shared sample data have
     * to be repeated in every copy to keep the comparison fair.
     */
    internal val lambda_7: @Composable () -> Unit = {
        val items =
            listOf(
                CatalogItem.ListingItem(id = ItemId(""), title = "Fun stuff"),
            )
        val pagedListings =
            PagedList<CatalogItem.ListingItem, String>(
                list = items,
                isFirstPage = false,
                totalCount = 1,
                nextPageIdentifier = null,
            )
        val sortType = ListingsSortType.NEWEST
        val timeZone = TimeZone.getTimeZone("de")
        val locale = Locale.GERMAN
        val planId = PlanId.UNKNOWN
        val profile =
            PublicProfile(
                id = "21 jump street",
                membersSince = "2007",
                title = "My name Jeff",
                location = "Zurich",
                stars = 5,
                numReviews = 100,
                userId = "1234",
                planId = planId,
            )
        PublicProfileScreen(
            state =
                PublicProfileScreenState(
                    nameId = "123",
                    profile = profile,
                    pagedListings = pagedListings,
                    isLoading = false,
                    sortType = sortType,
                    isShortText = false,
                    timeZone = timeZone,
                    locale = locale,
                ),
            onEvent = {},
        )
    }
    /**
     * Identical to the base preview except that isShortText is true, so the two side by side show
     * the screen with that flag off and on.
     */
    internal val lambda_8: @Composable () -> Unit = {
        val items =
            listOf(
                CatalogItem.ListingItem(id = ItemId(""), title = "Fun stuff"),
            )
        val pagedListings =
            PagedList<CatalogItem.ListingItem, String>(
                list = items,
                isFirstPage = false,
                totalCount = 1,
                nextPageIdentifier = null,
            )
        val sortType = ListingsSortType.NEWEST
        val timeZone = TimeZone.getTimeZone("de")
        val locale = Locale.GERMAN
        val planId = PlanId.UNKNOWN
        val profile =
            PublicProfile(
                id = "21 jump street",
                membersSince = "2007",
                title = "My name Jeff",
                location = "Zurich",
                stars = 5,
                numReviews = 100,
                userId = "1234",
                planId = planId,
            )
        PublicProfileScreen(
            state =
                PublicProfileScreenState(
                    nameId = "123",
                    profile = profile,
                    pagedListings = pagedListings,
                    isLoading = false,
                    sortType = sortType,
                    isShortText = true,
                    timeZone = timeZone,
                    locale = locale,
                ),
            onEvent = {},
        )
    }
    /**
     * Identical to the base preview except for planId, showing how the header and listings render
     * for a profile on that plan while everything else stays fixed.
     */
    internal val lambda_9: @Composable () -> Unit = {
        val items =
            listOf(
                CatalogItem.ListingItem(id = ItemId(""), title = "Fun stuff"),
            )
        val pagedListings =
            PagedList<CatalogItem.ListingItem, String>(
                list = items,
                isFirstPage = false,
                totalCount = 1,
                nextPageIdentifier = null,
            )
        val sortType = ListingsSortType.NEWEST
        val timeZone = TimeZone.getTimeZone("de")
        val locale = Locale.GERMAN
        val planId = PlanId.TUTTI_PLUS
        val profile =
            PublicProfile(
                id = "21 jump street",
                membersSince = "2007",
                title = "My name Jeff",
                location = "Zurich",
                stars = 5,
                numReviews = 100,
                userId = "1234",
                planId = planId,
            )
        PublicProfileScreen(
            state =
                PublicProfileScreenState(
                    nameId = "123",
                    profile = profile,
                    pagedListings = pagedListings,
                    isLoading = false,
                    sortType = sortType,
                    isShortText = false,
                    timeZone = timeZone,
                    locale = locale,
                ),
            onEvent = {},
        )
    }
    /**
     * The base setup with yet another planId; the empty-listings preview that follows reuses this
     * same profile and plan, so the two form a pair that differs only in the page contents.
     */
    internal val lambda_10: @Composable () -> Unit = {
        val items =
            listOf(
                CatalogItem.ListingItem(id = ItemId(""), title = "Fun stuff"),
            )
        val pagedListings =
            PagedList<CatalogItem.ListingItem, String>(
                list = items,
                isFirstPage = false,
                totalCount = 1,
                nextPageIdentifier = null,
            )
        val sortType = ListingsSortType.NEWEST
        val timeZone = TimeZone.getTimeZone("de")
        val locale = Locale.GERMAN
        val planId = PlanId.TUTTI_PRO
        val profile =
            PublicProfile(
                id = "21 jump street",
                membersSince = "2007",
                title = "My name Jeff",
                location = "Zurich",
                stars = 5,
                numReviews = 100,
                userId = "1234",
                planId = planId,
            )
        PublicProfileScreen(
            state =
                PublicProfileScreenState(
                    nameId = "123",
                    profile = profile,
                    pagedListings = pagedListings,
                    isLoading = false,
                    sortType = sortType,
                    isShortText = false,
                    timeZone = timeZone,
                    locale = locale,
                ),
            onEvent = {},
        )
    }
    /**
     * Preview of a profile whose listing page is empty: no items, totalCount 0, isFirstPage false.
     * It differs from the TUTTI_PRO preview only in the listings, so together they show the
     * empty-page case against a filled one.
     */
    internal val lambda_11: @Composable () -> Unit = {
        val pagedListings =
            PagedList<CatalogItem.ListingItem, String>(
                list = emptyList(),
                isFirstPage = false,
                totalCount = 0,
                nextPageIdentifier = null,
            )
        val sortType = ListingsSortType.NEWEST
        val timeZone = TimeZone.getTimeZone("de")
        val locale = Locale.GERMAN
        val planId = PlanId.TUTTI_PRO
        val profile =
            PublicProfile(
                id = "21 jump street",
                membersSince = "2007",
                title = "My name Jeff",
                location = "Zurich",
                stars = 5,
                numReviews = 100,
                userId = "1234",
                planId = planId,
            )
        PublicProfileScreen(
            state =
                PublicProfileScreenState(
                    nameId = "123",
                    profile = profile,
                    pagedListings = pagedListings,
                    isLoading = false,
                    sortType = sortType,
                    isShortText = false,
                    timeZone = timeZone,
                    locale = locale,
                ),
            onEvent = {},
        )
    }
    /**
     * First-load state: isLoading true, pagedListings null and no profile argument at all, which
     * compiles only because PublicProfileScreenState gives profile a default. This is the one
     * preview that exercises the loading path.
     */
    internal val lambda_12: @Composable () -> Unit = {
        PublicProfileScreen(
            state =
                PublicProfileScreenState(
                    nameId = "123",
                    pagedListings = null,
                    isLoading = true,
                    sortType = ListingsSortType.NEWEST,
                    isShortText = false,
                    timeZone = TimeZone.getTimeZone("de"),
                    locale = Locale.GERMAN,
                ),
            onEvent = {},
        )
    }
    /**
     * Same as the loading preview but with isLoading false, so it shows what the screen draws when
     * there is neither a profile, a listing page nor a load in progress.
     */
    internal val lambda_13: @Composable () -> Unit = {
        PublicProfileScreen(
            state =
                PublicProfileScreenState(
                    nameId = "123",
                    pagedListings = null,
                    isLoading = false,
                    sortType = ListingsSortType.NEWEST,
                    isShortText = false,
                    timeZone = TimeZone.getTimeZone("de"),
                    locale = Locale.GERMAN,
                ),
            onEvent = {},
        )
    }
}
