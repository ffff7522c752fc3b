/*
 * Renders a public profile screen with Jetpack Compose from a PublicProfileScreenState, and turns
 * every user action into a PublicProfileEvent passed to onViewEvent. Apart from the list scroll
 * position, the code keeps no state of its own. PublicProfileScreen wraps PublicProfileContent in
 * a Scaffold, which fades between an error view, a placeholder view and the loaded content
 * according to three flags on the state. The loaded content stacks a top bar, a profile header
 * with counters and a sort button, and a lazy list of listing cards inside pull-to-refresh. Its
 * scroll state drives the top bar's collapse and the system status bar color, and reaching the
 * bottom requests more pages while the state reports that more exist.
 */
package ch.tutti.public_profile.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ch.tutti.util.AssetsUtils
import ch.tutti.common.getLocationName
import ch.tutti.common.ui.compose.extensions.OnBottomReached
import ch.tutti.common.ui.compose.extensions.format
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.BackButton
import ch.tutti.common.ui.compose.widgets.ErrorScreenGeneric
import ch.tutti.common.ui.compose.widgets.CollapsedTopBar
import ch.tutti.common.ui.compose.widgets.ListingsFilterButton
import ch.tutti.common.ui.compose.widgets.PullToRefresh
import ch.tutti.common.ui.compose.widgets.SingleRowAppBar
import ch.tutti.common.ui.compose.widgets.listing.RegularListingCard
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.profile.PublicProfile
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.extensions.isValidUrl
import ch.tutti.core.extensions.extractPriceFragments
import ch.tutti.data.model.ad.getThumbnail
import ch.tutti.public_profile.R
import ch.tutti.ui.components.subscription_header.SubscribedUserHeader
import ch.tutti.ui.components.subscription_header.UserInformation
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The opt-in is needed because LocalOverscrollConfiguration is experimental foundation API.
 * listState has a remembered default but can be passed in, so a caller can own the scroll position
 * and keep it across recompositions of this screen.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun PublicProfileScreen(
    listState: LazyListState = rememberLazyListState(),
    screenState: PublicProfileScreenState,
    onViewEvent: (PublicProfileEvent) -> Unit
) {
    // The Scaffold content lambda receives PaddingValues as it, and they are applied to the
    // content so it stays clear of the scaffold's own slots.
    Scaffold {
        // Providing null turns off the overscroll effect for every scrollable below this point,
        // including both lazy lists.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            PublicProfileContent(
                modifier = Modifier.padding(paddingValues = it),
                screenState = screenState,
                onViewEvent = onViewEvent,
                listState = listState
            )
        }
    }
}

/**
 * Surface lays its children on top of each other, so each of the three views fills the same area
 * when visible.
 */
@Composable
internal fun PublicProfileContent(
    modifier: Modifier = Modifier,
    screenState: PublicProfileScreenState,
    onViewEvent: (PublicProfileEvent) -> Unit,
    listState: LazyListState
) {
    Surface(
        modifier = modifier
    ) {
        // Each view has its own AnimatedVisibility reading its own flag, and nothing here makes
        // them exclusive, so the state must keep at most one of error, isShimmerShown and
        // isDataShown true to avoid overlapping views.
        AnimatedVisibility(
            visible = screenState.error,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The error view only offers back navigation, so no retry event can be sent from it.
            ErrorScreenContent(onViewEvent)
        }
        AnimatedVisibility(
            visible = screenState.isShimmerShown,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            ShimmerScreen(onViewEvent = onViewEvent)
        }
        AnimatedVisibility(
            visible = screenState.isDataShown,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // LoadedProfileContent requires both items and publicProfile to be non-null, so
            // isDataShown may only be true once both are set, or require throws there.
            LoadedProfileContent(screenState, onViewEvent, listState)
        }
    }
}

/**
 * Placeholder used while the profile loads: an expanded top bar with no title and only a back
 * button, above a tagged list holding one empty item.
 */
@Composable
internal fun ShimmerScreen(
    onViewEvent: (PublicProfileEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        horizontalAlignment = Alignment.Start,
    ) {
        // statusBarsPadding pushes the bar below the system status bar, matching the bar in the
        // loaded content.
        CollapsedTopBar(
            modifier = Modifier.statusBarsPadding(),
            isCollapsed = false,
            title = null,
            navigationIcon = {
                BackButton(
                    onClick = {
                        onViewEvent(PublicProfileEvent.BackClicked)
                    }
                )
            },
        )
        // The padding values match those of the loaded list horizontally and at the top, so
        // content does not jump when the views swap.
        LazyColumn(
            modifier = Modifier
                .testTag("public_listings_shimmer")
                .fillMaxSize(),
            contentPadding = PaddingValues(
                start = ProductTheme.dimensions.TWO_GRID_UNIT,
                top = ProductTheme.dimensions.THREE_GRID_UNIT,
                end = ProductTheme.dimensions.TWO_GRID_UNIT,
                bottom = ProductTheme.dimensions.TEN_GRID_UNIT
            )
        ) {
            item {  }
        }
    }
}

/**
 * Chooses actions by ownership: the owner gets only Edit, while a visitor gets Share when the
 * profile has a URL and always gets More options.
 */
@Composable
private fun ToolbarActions(
    state: PublicProfileScreenState,
    onViewEvent: (PublicProfileEvent) -> Unit
) {
    if (state.isOwnPublicListings) {
        IconButton(
            onClick = { onViewEvent(PublicProfileEvent.OpenEditProfileClicked) },
            content = { Icon(imageVector = Icons.Default.Edit, contentDescription = null) }
        )
    } else {
        // With a null profile or a null url the safe-call chain yields null, the comparison with
        // true is false, and the Share button is hidden.
        if (state.publicProfile?.url?.isNotNullNorEmpty() == true) {
            IconButton(
                onClick = { onViewEvent(PublicProfileEvent.ShareClicked) },
                content = { Icon(imageVector = Icons.Default.Share, contentDescription = null) }
            )
        }
        IconButton(
            onClick = { onViewEvent(PublicProfileEvent.OpenMoreOptions) },
            content = { Icon(imageVector = Icons.Default.MoreVert, contentDescription = null) }
        )
    }
}

/**
 * systemBarsPadding keeps the whole error column between the status bar and the navigation bar.
 */
@Composable
private fun ErrorScreenContent(
    onViewEvent: (PublicProfileEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        horizontalAlignment = Alignment.Start,
    ) {
        SingleRowAppBar(
            navigationIcon = {
                BackButton(AtomColors.Shades.base50, onClick = {
                    onViewEvent(PublicProfileEvent.BackClicked)
                })
            }
        )
        ErrorScreenGeneric()
    }
}

/**
 * Draws the header above the listings; when publicProfile is null nothing is emitted at all.
 */
@Composable
internal fun PublicProfileInfo(
    screenState: PublicProfileScreenState,
    onViewEvent: (PublicProfileEvent) -> Unit
) {
    screenState.publicProfile?.let { profile ->
        val topPadding = when (profile.subscriptionPlanId) {
            PlanId.TUTTI_PRO -> if (profile.logo.isNotNullNorEmpty()) {
                172.dp
            } else {
                120.dp
            }

            PlanId.TUTTI_PLUS -> 120.dp
            else -> 120.dp
        }
        SubscribedUserHeader(
            planId = profile.subscriptionPlanId,
            badgeUrl = AssetsUtils.getAbsoluteBadgePath(profile.subscriptionBadgeId),
            accountImageUrl = profile.logo.takeIf { it.isNotBlank() }
        ) {
            Column(
                modifier = Modifier.padding(top = topPadding),
                horizontalAlignment = Alignment.Start,
            ) {
                UserInformation(
                    username = profile.name,
                    logoUrl = profile.logo,
                    address = profile.address,
                    email = "",
                    planId = profile.subscriptionPlanId,
                    url = profile.url,
                    onUrlClicked = { onViewEvent.invoke(PublicProfileEvent.OpenUrlLink(profile.url)) }
                )
                // A profile with the UNKNOWN plan gets no gap, and every other plan gets four grid
                // units before the counters.
                val extraSpace = if (profile.subscriptionPlanId == PlanId.UNKNOWN) {
                    0.dp
                } else {
                    ProductTheme.dimensions.FOUR_GRID_UNIT
                }

                Spacer(Modifier.size(extraSpace))
                // The column order is user information, gap, counters row, two-unit gap, then the
                // sort button.
                PublicProfileInformation(
                    profile = profile,
                    activeCount = screenState.activeCount,
                )
                Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
                FiltersSection(
                    state = screenState,
                    onViewEvent = onViewEvent,
                )
            }
        }
    }
}

/**
 * Shows three equal-width counters: active listings, approved listings and time on the platform.
 */
@Composable
private fun PublicProfileInformation(
    profile: PublicProfile,
    activeCount: Int,
) {
    // TUTTI_PRO uses greyscale40 at 60 percent alpha and TUTTI_PLUS uses the surface color at 60
    // percent alpha, letting the plan header show through; other plans get the opaque surface
    // color.
    val backgroundColor = when (profile.subscriptionPlanId) {
        PlanId.TUTTI_PRO -> AtomColors.Shades.greyscale40.copy(alpha = 0.6f)
        PlanId.TUTTI_PLUS -> ProductTheme.colors.surface.copy(alpha = 0.6f)
        else -> ProductTheme.colors.surface
    }
    // Only TUTTI_PRO switches the text to greyscale100 for contrast on its background; all other
    // plans use the primary text color.
    val textColor = when (profile.subscriptionPlanId) {
        PlanId.TUTTI_PRO -> AtomColors.Shades.greyscale100
        else -> AtomColors.System.textPrimary
    }
    // Padding comes before background, so the rounded background is inset by the horizontal
    // padding; the clip after it trims the cells to the same rounded shape.
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
        .background(backgroundColor, RoundedCornerShape(ProductTheme.dimensions.TWO_GRID_UNIT))
        .clip(RoundedCornerShape(ProductTheme.dimensions.TWO_GRID_UNIT)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
        DataCell(
            modifier = Modifier.weight(1f),
            value = activeCount.toString(),
            text = stringResource(R.string.active_listings),
            color = textColor,
        )
        DataCell(
            modifier = Modifier.weight(1f),
            value = profile.totalApprovedAds.toString(),
            text = stringResource(R.string.published_listings),
            color = textColor,
        )

        // Both calls parse the same date and read the current time separately; an unparseable date
        // makes both return 0.
        val yearsDiff = getCount(date = profile.memberSince, calendarField = Calendar.YEAR)
        val monthsDiff = getCount(date = profile.memberSince, calendarField = Calendar.MONTH)

        // Worked values: 14 months gives yearsDiff 1, shown as 1 with year_on_platform; 30 months
        // gives 2 with years_on_platform; 1 month gives 1 with month_on_platform; 0 months or a
        // parse failure gives 0 with months_on_platform.
        DataCell(
            modifier = Modifier.weight(1f),
            value = if (yearsDiff > 0) yearsDiff.toString() else monthsDiff.toString(),
            text = when {
                yearsDiff == 1 -> stringResource(R.string.year_on_platform)
                yearsDiff > 1 -> stringResource(R.string.years_on_platform)
                monthsDiff == 1 -> stringResource(R.string.month_on_platform)
                else -> stringResource(R.string.months_on_platform)
            },
            color = textColor,
        )
    }
}

/**
 * The label comes from state.sortType, and clicking only asks for the sort dialog, so a new choice
 * shows up only after the state changes.
 */
@Composable
private fun FiltersSection(
    state: PublicProfileScreenState,
    onViewEvent: (PublicProfileEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
        horizontalAlignment = Alignment.Start
    ) {
        ListingsFilterButton(
            iconRes = R.drawable.ic_sort,
            textRes = state.sortType.textRes,
            onClick = { onViewEvent.invoke(PublicProfileEvent.OpenSortDialogClicked) }
        )
    }
}

/**
 * The value is drawn above its label and both are limited to one line with an ellipsis, so long
 * translations do not wrap and the three cells keep the same height.
 */
@Composable
private fun DataCell(
    modifier: Modifier = Modifier,
    value: String,
    text: String,
    color: Color
) {
    Column(
        modifier = modifier.padding(vertical = ProductTheme.dimensions.TWO_GRID_UNIT),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = value,
            style = ProductTheme.typography.h2.copy(
                color = color,
                fontWeight = FontWeight.SemiBold
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Text(
            text = text,
            style = ProductTheme.typography.subtitle1.copy(
                color = color
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Full screen once data exists: pull-to-refresh around the top bar, the profile header and the
 * listing list, plus paging and status bar side effects.
 */
@Suppress("LongMethod")
@Composable
internal fun LoadedProfileContent(
    screenState: PublicProfileScreenState,
    onViewEvent: (PublicProfileEvent) -> Unit,
    listState: LazyListState
) {
    // Both checks run on every recomposition and throw IllegalArgumentException with these
    // messages if the state breaks the isDataShown rule.
    require(screenState.items != null) { "Items are null in LoadedProfileContent" }
    require(screenState.publicProfile != null) { "Public profile is null in LoadedProfileContent" }

    // Dark status bar icons are requested whether the bar is transparent or filled.
    val isDarkIcon = true
    val systemui = rememberSystemUiController()

    val STATUS_BAR_COLOR_ANIM_OFFSET = ProductTheme.dimensions.EIGHT_GRID_UNIT
    // The status bar gets a background once the list has scrolled past the offset
    val showStatusBar = remember {
        // derivedStateOf makes readers recompose only when the boolean flips, not on every
        // scrolled pixel; once the first visible item is past index 0 the result is true whatever
        // the offset.
        derivedStateOf {
            listState.firstVisibleItemIndex > 0 ||
                listState.firstVisibleItemScrollOffset > STATUS_BAR_COLOR_ANIM_OFFSET.value
        }
    }
    // The same color is given to the top bar and to the system status bar, so the two always
    // match.
    val statusBarColor = when {
        showStatusBar.value -> { ProductTheme.colors.surface }
        else -> Color.Transparent
    }

    Box(
        modifier = Modifier
            .testTag("public_listings_refresh")
            .fillMaxSize()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // The refresh indicator follows screenState.loading, so it only stops after the state
        // clears loading; onRefresh only sends RefreshListings.
        PullToRefresh(
            modifier = Modifier.systemBarsPadding(),
            refreshing = screenState.loading,
            onRefresh = { onViewEvent.invoke(PublicProfileEvent.RefreshListings) },
            indicatorOffset = ProductTheme.dimensions.EIGHT_GRID_UNIT,
            refreshingOffset = ProductTheme.dimensions.EIGHT_GRID_UNIT
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalAlignment = Alignment.Start
            ) {
                // The bar collapses and takes the surface color at the same moment the status bar
                // gets its background.
                CollapsedTopBar(
                    navigationIcon = { BackButton(onClick = { onViewEvent(PublicProfileEvent.BackClicked) }) },
                    color = statusBarColor,
                    actions = {
                        ToolbarActions(
                            state = screenState,
                            onViewEvent = onViewEvent
                        )
                    },
                    modifier = Modifier.statusBarsPadding(),
                    isCollapsed = showStatusBar.value
                )
                // The header sits in the Column above the LazyColumn rather than inside it, so it
                // does not scroll with the listings and listState tracks only the listing list.
                PublicProfileInfo(screenState = screenState, onViewEvent = onViewEvent)
                LazyColumn(
                    state = listState,
                    contentPadding = PaddingValues(
                        horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
                        vertical = ProductTheme.dimensions.THREE_GRID_UNIT
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.TWO_GRID_UNIT)
                ) {
                    // A null or empty list shows a single NoListings item instead of cards.
                    if (screenState.items?.list.isNullOrEmpty()) {
                        item { NoListings() }
                    } else {
                        // Items are keyed by id so Compose keeps each card's state across reorders
                        // and new pages; keys must be unique, so a repeated id makes the list
                        // throw. Only ListingItem entries render a card, and other CatalogItem
                        // kinds add an empty slot.
                        items(screenState.items?.list.orEmpty(), key = { it.id.value }) { item ->
                            when (item) {
                                is CatalogItem.ListingItem -> {
                                    // A null favorites set counts as not favorite, and on the
                                    // owner's own profile the favorite button is hidden.
                                    ListingCard(
                                        item = item,
                                        isFavorite = screenState.favorites?.contains(item.id) == true,
                                        showFavoriteButton = !screenState.isOwnPublicListings,
                                        onViewEvent = onViewEvent,
                                        locale = screenState.locale,
                                        zone = screenState.timeZone
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The bottom listener is only set up while hasMorePages is true, so once the state reports no
    // more pages, LoadMoreListings is no longer sent.
    if (screenState.hasMorePages) {
        listState.OnBottomReached {
            onViewEvent.invoke(PublicProfileEvent.LoadMoreListings)
        }
    }
    // Keyed on the controller and the color, the effect runs again each time statusBarColor flips
    // and pushes the new color to the system bar; onDispose does nothing, so this code does not
    // reset the color itself.
    DisposableEffect(systemui, statusBarColor) {
        systemui.setStatusBarColor(
            color = statusBarColor,
            darkIcons = isDarkIcon
        )
        onDispose {}
    }
}

/**
 * Maps one ListingItem to a RegularListingCard and turns its clicks into item and favorite events.
 */
@Composable
private fun ListingCard(
    item: CatalogItem.ListingItem,
    locale: Locale,
    zone: TimeZone,
    isFavorite: Boolean,
    showFavoriteButton: Boolean,
    onViewEvent: (PublicProfileEvent) -> Unit,
) {
    // A thumbnail that is already a valid URL is used as it is, and any other value goes through
    // getThumbnail; a null thumbnail ends up as an empty string below.
    val thumbnail: String? = if (item.thumbnail?.value?.isValidUrl() == true) {
        item.thumbnail?.value
    } else {
        item.thumbnail?.value?.getThumbnail()
    }
    RegularListingCard(
        title = item.title,
        priceDescriptionText = item.formattedPrice?.extractPriceFragments()?.second,
        price = item.formattedPrice?.extractPriceFragments()?.first,
        location = item.legacyItemFields?.locationInfo?.getLocationName(),
        timestamp = item.legacyItemFields?.epochTime?.let { it * 1000L }?.format(locale = locale, timeZone = zone),
        thumbnailUrl = thumbnail.orEmpty(),
        isFavorite = isFavorite,
        onFavoriteClick = if (showFavoriteButton) {
            {
                onViewEvent.invoke(
                    if (it) {
                        PublicProfileEvent.FavoriteClicked(item)
                    } else {
                        PublicProfileEvent.UnFavoriteClicked(item)
                    }
                )
            }
        } else {
            null
        },
        onClick = {
            onViewEvent.invoke(
                PublicProfileEvent.ItemClicked(item)
            )
        },
        backgroundColor = when {
            // Highlighted listings get the orange90 background, and all others use the surface
            // color.
            item.highlighted -> AtomColors.Shades.orange90
            else -> ProductTheme.colors.surface
        }
    )
}

/**
 * Empty state centered in the list slot, with a ten-unit spacer that leaves space below the text.
 */
@Composable
private fun NoListings() {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(R.drawable.my_listings_empty),
            contentDescription = null
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        Text(
            text = stringResource(id = R.string.zero_myads_1),
            style = ProductTheme.typography.h2
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        Text(
            text = stringResource(id = R.string.zero_myads_2),
            textAlign = TextAlign.Center,
            style = ProductTheme.typography.body1
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TEN_GRID_UNIT))
    }
}

// Difference in the given calendar field between today and a "yyyy-MM-dd" date, 0 if it can't be parsed
private fun getCount(date: String, calendarField: Int): Int {
    // Any exception, such as the ParseException from a bad date string, is caught and gives 0.
    return try {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps digit parsing the same on every device.
        val formatter = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.US
        )
        val systemCalendar = Calendar.getInstance() // today
        systemCalendar.time = Date()
        // Year times 12 plus month gives a running month count, so the day of the month is
        // ignored: the last day of one month and the first day of the next count as one month
        // apart.
        val systemData = systemCalendar.get(Calendar.YEAR) * 12 + systemCalendar.get(Calendar.MONTH)
        val parsedCalendar = Calendar.getInstance()
        // The parser and both calendars use the device's default time zone, not the zone held in
        // the screen state.
        parsedCalendar.time = formatter.parse(date)

        val memberSinceData = parsedCalendar.get(Calendar.YEAR) * 12 + parsedCalendar.get(Calendar.MONTH)
        // The whole months elapsed between the two dates are counted, and YEAR gives those months
        // divided by 12. For example, a date of 2023-11-10 read in February 2024 gives 0 years.
        val monthsElapsed = systemData - memberSinceData
        // Integer division truncates, so 23 elapsed months give 1 year, and any calendarField
        // other than YEAR returns the month count.
        if (calendarField == Calendar.YEAR) monthsElapsed / 12 else monthsElapsed
    } catch (exception: Exception) {
        0
    }
}
