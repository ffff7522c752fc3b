/*
 * Renders the favorites screen in Jetpack Compose: a scaffold with a back button and title over a
 * swipe-to-refresh body whose look is chosen from FavoritesScreenState. FavoritesContent stacks
 * three fading AnimatedVisibility blocks for the loading shimmer, the error message and the data,
 * each driven by its own flag. If several flags are true at once, those layers overlap. The data
 * layer shows either an empty-state page or a lazy list headed by a count, where each listing card
 * can be swiped to remove it. Every user action leaves through the single onViewEvent callback as
 * a FavoritesViewEvents value, so the caller owns the state and decides how it changes.
 */
package ch.tutti.favorites.ui

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.DeleteForever
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import ch.tutti.common.getLocationName
import ch.tutti.common.ui.compose.extensions.format
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.LargeAppBar
import ch.tutti.common.ui.compose.widgets.listing.RegularListingCard
import ch.tutti.common.ui.compose.widgets.swipeable.SwipeableAction
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.core.extensions.extractPriceFragments
import ch.tutti.core.extensions.isValidUrl
import ch.tutti.data.model.ad.getThumbnail
import ch.tutti.favorites.R
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import java.util.Locale
import java.util.TimeZone

/**
 * Stateless entry point: it only reads state and reports gestures, so the screen redraws only when
 * the caller passes a new state.
 */
@Composable
fun FavoritesScreen(state: FavoritesScreenState, onViewEvent: (FavoritesViewEvents) -> Unit) {
    // The body lambda pads SwipeRefresh by the scaffold's inner padding, so content starts below
    // the top bar. The refresh spinner follows state.loading, so it keeps spinning until the
    // caller clears loading.
    Scaffold(
        topBar = {
            LargeAppBar(
                Modifier.wrapContentHeight(),
                ProductTheme.colors.surface,
                content = {
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        // The back button gets its own row so the title in the next row sits
                        // beneath it rather than beside it.
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                            IconButton(
                                modifier = Modifier.testTag("favorites_back_button"),
                                onClick = { onViewEvent(FavoritesViewEvents.Back) },
                                content = {
                                    Icon(
                                        contentDescription = null,
                                        imageVector = Icons.Outlined.ArrowBack,
                                        tint = AtomColors.System.textPrimary,
                                    )
                                },
                            )
                        }
                        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                            // weight(1f) gives the title all of the row's remaining width.
                            Text(
                                modifier = Modifier.weight(1f)
                                    .padding(
                                        start = ProductTheme.dimensions.TWO_GRID_UNIT,
                                        bottom = ProductTheme.dimensions.TWO_GRID_UNIT,
                                    ),
                                text = stringResource(R.string.favorites),
                                style = ProductTheme.typography.h2,
                            )
                        }
                    }
                },
            )
        },
        backgroundColor = ProductTheme.colors.surface,
        content = {
            val swipeRefreshState = rememberSwipeRefreshState(isRefreshing = state.loading)
            SwipeRefresh(
                modifier = Modifier.testTag("favorites_swipe_to_refresh_container").padding(it),
                state = swipeRefreshState,
                onRefresh = { onViewEvent(FavoritesViewEvents.RefreshFavorites) },
                indicator = { indicatorState, trigger ->
                    SwipeRefreshIndicator(state = indicatorState, refreshTriggerDistance = trigger)
                },
            ) {
                // The content sits inside SwipeRefresh, so the pull gesture is offered over the
                // shimmer, error and list layers alike, and each pull emits RefreshFavorites.
                FavoritesContent(state = state, onViewEvent = onViewEvent)
            }
        },
    )
}

/**
 * Empty-state page shown when the favorites list exists but has no items. The column scrolls
 * vertically, so its centered content can still be reached when it is taller than the screen.
 */
@Composable
internal fun NoFavoritesScreen() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(ProductTheme.dimensions.FOUR_GRID_UNIT)
            .testTag("favorites_no_items_container"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription makes accessibility services skip this decorative image.
        Image(
            painter = painterResource(id = R.drawable.favorites_empty),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        Text(
            text = stringResource(id = R.string.favorites_empty_title),
            textAlign = TextAlign.Center,
            style = ProductTheme.typography.h2,
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        Text(
            text = stringResource(id = R.string.favorites_empty_description),
            textAlign = TextAlign.Center,
            style = ProductTheme.typography.body1,
        )
    }
}

/**
 * Header line showing how many favorites there are. For example, a count of 3 renders as "3 "
 * followed by the localized R.string.ads text, in fixed 13sp grey type.
 */
@Composable
internal fun TotalCount(modifier: Modifier = Modifier, count: Int) {
    Row(
        modifier = modifier.fillMaxWidth()
            .background(ProductTheme.colors.surface)
            .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
            .testTag("favorites_item_counter"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = "$count ${stringResource(id = R.string.ads)}",
            style = TextStyle(
                color = AtomColors.Shades.greyscale30,
                fontSize = 13.sp,
                lineHeight = 16.sp,
            ),
        )
    }
}

/**
 * Surface lays its children over each other, so the three AnimatedVisibility layers share the same
 * area and cross-fade as the flags change, instead of being placed one after another.
 */
@Composable
internal fun FavoritesContent(state: FavoritesScreenState, onViewEvent: (FavoritesViewEvents) -> Unit) {
    // Inside the data layer, a null favorites list draws nothing, while an empty list shows
    // NoFavoritesScreen. Only a non-empty list reaches FavoritesListContent, which relies on that
    // null check.
    Surface(content = {
        AnimatedVisibility(
            visible = state.isShimmerShown,
            enter = fadeIn(),
            exit = fadeOut(),
            content = { ShimmerScreen() },
        )

        AnimatedVisibility(
            visible = state.error,
            enter = fadeIn(),
            exit = fadeOut(),
            content = {
                MessageScreen(
                    modifier = Modifier
                        .testTag("favorites_error_container"),
                    title = stringResource(R.string.favorites_error_share_title),
                    description = stringResource(R.string.favorites_error_description),
                    shouldAnimate = false,
                )
            },
        )

        AnimatedVisibility(
            visible = state.isDataShown,
            enter = fadeIn(),
            exit = fadeOut(),
            content = {
                if (state.favorites == null) return@AnimatedVisibility
                if (state.favorites.isEmpty()) NoFavoritesScreen() else FavoritesListContent(
                    state = state,
                    onViewEvent = onViewEvent,
                )
            },
        )
    })
}

/**
 * The opt-in is needed for animateItemPlacement, which slides cards into their new positions over
 * 400 ms when items are removed or reordered.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun FavoritesListContent(state: FavoritesScreenState, onViewEvent: (FavoritesViewEvents) -> Unit) {
    // Throws IllegalArgumentException if favorites is null. FavoritesContent calls this only after
    // ruling that case out.
    require(state.favorites != null)
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            top = ProductTheme.dimensions.TWO_GRID_UNIT,
            bottom = ProductTheme.dimensions.TEN_GRID_UNIT,
        ),
    ) {
        // The first lazy item is a header holding the total count and a one-unit spacer, so it
        // scrolls away with the list.
        item {
            // The count is the size of the whole list, not the number of cards currently visible.
            TotalCount(count = state.favorites.size)
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
        }
        // Item ids are used as keys, so each card keeps its state and placement animation across
        // recompositions. LazyColumn rejects duplicate keys, so ids must be unique within the
        // list. When the state has no locale or time zone, the German locale and the zone looked
        // up by "de" are used for formatting timestamps.
        items(items = state.favorites, key = {
            it.id
        }) { item ->
            ListingCard(
                item = item,
                modifier = Modifier.animateItemPlacement(tween(400)),
                locale = state.locale ?: Locale.GERMAN,
                timeZone = state.timeZone ?: TimeZone.getTimeZone("de"),
                onViewEvent = onViewEvent,
            )
        }
    }
}

/**
 * Loading placeholder: a single lazy item holds the entire shimmer card list, with padding
 * matching the real list's bottom inset.
 */
@Composable
internal fun ShimmerScreen() {
    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("favorites_loading_shimmer"),
        contentPadding = PaddingValues(
            top = ProductTheme.dimensions.THREE_GRID_UNIT,
            start = ProductTheme.dimensions.TWO_GRID_UNIT,
            end = ProductTheme.dimensions.TWO_GRID_UNIT,
            bottom = ProductTheme.dimensions.TEN_GRID_UNIT,
        ),
    ) {
        item {
            // ShimmerListingCardsList draws the full set of placeholder cards inside this one
            // item.
            ShimmerListingCardsList()
        }
    }
}

/**
 * One favorite card. Swiping it reveals a delete icon on the error color, and completing the swipe
 * emits RemoveItemFromFavorite for that item. Tapping the card emits FavoriteClicked. isFavorite
 * is always true because every card here comes from the favorites list.
 */
@SuppressLint("RestrictedApi")
@Composable
internal fun ListingCard(
    modifier: Modifier = Modifier,
    item: CatalogItem,
    locale: Locale,
    timeZone: TimeZone,
    onViewEvent: (FavoritesViewEvents) -> Unit,
) {
    // The error-colored background on the modifier sits behind the card, so it shows through as
    // the card is swiped aside.
    SwipeableAction(
        modifier = modifier.background(ProductTheme.colors.error),
        action = {
            Icon(
                tint = ProductTheme.colors.onError,
                imageVector = Icons.Outlined.DeleteForever,
                contentDescription = stringResource(R.string.delete_icon),
            )
        },
        content = {
            RegularListingCard(
                title = item.title,
                price = item.formattedPrice?.extractPriceFragments()?.first ?: ".-",
                priceDescriptionText = item.formattedPrice?.extractPriceFragments()?.second,
                isFavorite = true,
                onClick = { onViewEvent(FavoritesViewEvents.FavoriteClicked(item)) },
                location = item.legacyItemFields?.locationInfo?.getLocationName(),
                timestamp = item.legacyItemFields?.epochTime?.let { it * 1000L }?.format(locale, timeZone),
                thumbnailUrl = (if (item.thumbnail?.value?.isValidUrl() == true) item.thumbnail?.value else
                    item.thumbnail?.value.getThumbnail()) ?: "",
                backgroundColor = if (item.highlighted) {
                    // Highlighted items get an orange shade background to stand out from regular
                    // cards.
                    AtomColors.Shades.orange90
                } else {
                    // Non-highlighted items use the normal surface color, matching the screen
                    // background.
                    ProductTheme.colors.surface
                },
            )
        },
        onActionPerformed = {
            onViewEvent(FavoritesViewEvents.RemoveItemFromFavorite(item))
        },
    )
}
