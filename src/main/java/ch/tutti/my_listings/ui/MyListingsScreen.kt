/*
 * Renders a screen of the user's own listings. A scaffold's top bar holds filter and sort buttons
 * and a total count, and its body shows a shimmer placeholder, a generic error view, an
 * empty-state view or a lazy list of item cards, chosen by flags on MyListingsScreenState. Nothing
 * here changes that state: each tap on a button or card becomes a MyListingsEvent passed to
 * onViewEvent, so the caller owns the state and reacts to it. Each card takes its colours, alpha,
 * clickability and status badge from its MyItemState and highlighted flag, and actions picks the
 * buttons to show for each state.
 */
package ch.tutti.my_listings.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.extensions.shimmer
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.ErrorScreenGeneric
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.ItemActionButton
import ch.tutti.common.ui.compose.widgets.LargeAppBar
import ch.tutti.common.ui.compose.widgets.ListingsFilterButton
import ch.tutti.common_domain.entities.my_listings.MyItem
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.extensions.isValidUrl
import ch.tutti.data.model.ad.getThumbnail
import ch.tutti.my_listings.R

import coil.compose.AsyncImage

/**
 * Entry point of the screen. The list state defaults to rememberLazyListState, so a caller that
 * needs to read or restore the scroll position passes its own LazyListState. The
 * ExperimentalFoundationApi opt-in is needed for LocalOverscrollConfiguration.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MyListingsScreen(
    state: LazyListState = rememberLazyListState(),
    screenState: MyListingsScreenState,
    onViewEvent: (MyListingsEvent) -> Unit
) {
    // The top bar is a LargeAppBar that hosts FiltersSection, so the filter and sort buttons and
    // the item count sit in the bar rather than scrolling with the list.
    Scaffold(topBar = {
        LargeAppBar(
            modifier = Modifier.wrapContentHeight(),
            color = ProductTheme.colors.surface
        ) {
            FiltersSection(screenState, onViewEvent)
        }
    }) { paddingValues ->
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            // The enclosing provider sets LocalOverscrollConfiguration to null, which turns off
            // the overscroll effect for everything in the body. The Scaffold's paddingValues are
            // applied so the content starts below the top bar instead of under it.
            MyListingsContent(Modifier.padding(paddingValues), state, screenState, onViewEvent)
        }
    }
}


/**
 * Layers three views in one Surface, each behind its own AnimatedVisibility. Each view reads only
 * its own flag and the flags are not checked against each other. If more than one flag is true at
 * the same time, their views are drawn on top of each other in the Surface's box, and each fades
 * in and out on its own.
 */
@Composable
private fun MyListingsContent(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    screenState: MyListingsScreenState,
    onViewEvent: (MyListingsEvent) -> Unit
) {
    Surface(modifier = modifier) {
        // While isShimmerShown is true, the placeholder card stands in for the list during
        // loading.
        AnimatedVisibility(visible = screenState.isShimmerShown, enter = fadeIn(), exit = fadeOut()) {
            ShimmerScreen()
        }
        // The error view takes no arguments, so it offers no retry event through onViewEvent.
        AnimatedVisibility(visible = screenState.error, enter = fadeIn(), exit = fadeOut()) {
            ErrorScreenGeneric()
        }
        // A shown data state does not mean there are items. The empty-state view and the list are
        // chosen inside this block.
        AnimatedVisibility(visible = screenState.isDataShown, enter = fadeIn(), exit = fadeOut()) {
            // A null items holder and a null list both collapse to an empty list, so both of these
            // cases show NoListings instead of an empty LazyColumn.
            val myItems = screenState.items?.list.orEmpty()
            if (myItems.isEmpty()) {
                NoListings()
            } else {
                // Uses the hoisted listState, so the scroll position belongs to the caller and
                // survives this block fading out and back in.
                LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                    items(myItems) { myItem ->
                        ItemCard(item = myItem, onViewEvent = onViewEvent)
                    }
                }
            }
        }
    }
}



/** A placeholder block of the loading card. */
@Composable
private fun ShimmeringBox(modifier: Modifier) {
    // The caller's modifier gives the size and shape. The shimmer is always on, because this box
    // only appears inside ShimmerScreen.
    Box(modifier = modifier.shimmer(true))
}

/**
 * Draws a single placeholder card laid out like ItemCard: a 128dp square for the image, two short
 * bars for the title and price, a bar pushed to the bottom, and three chip-sized boxes. The
 * ExperimentalLayoutApi opt-in is needed for FlowRow. The test tag lets UI tests find the loading
 * state.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ShimmerScreen() {
    LazyColumn(
        modifier = Modifier
            .testTag("my_listings_shimmer")
            .fillMaxSize(),
        contentPadding = PaddingValues(
            start = ProductTheme.dimensions.TWO_GRID_UNIT,
            top = ProductTheme.dimensions.THREE_GRID_UNIT,
            end = ProductTheme.dimensions.TWO_GRID_UNIT,
            bottom = ProductTheme.dimensions.TEN_GRID_UNIT
        )
    ) {
        // Only one placeholder item is emitted, so the loading screen shows one card no matter how
        // many listings follow.
        item {
            Card(modifier = Modifier.fillMaxWidth(), backgroundColor = ProductTheme.colors.surface) {
                Row(modifier = Modifier.height(128.dp)) {
                    ShimmeringBox(modifier = Modifier.size(128.dp, 128.dp))
                    Spacer(Modifier.size(ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT))
                    Column(modifier = Modifier.fillMaxSize().padding(vertical = ProductTheme.dimensions.THREE_GRID_UNIT)) {
                        ShimmeringBox(
                            modifier = Modifier
                                .width(105.dp)
                                .height(16.dp)
                        )
                        Spacer(Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
                        ShimmeringBox(
                            modifier = Modifier
                                .width(60.dp)
                                .height(14.dp)
                        )
                        // The weighted spacer takes the leftover height of the 128dp row, which
                        // pushes the last bar and the chips to the bottom of the column.
                        Spacer(Modifier.weight(1f))
                        ShimmeringBox(
                            modifier = Modifier
                                .width(60.dp)
                                .height(14.dp)
                        )
                        Spacer(Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
                        // With maxItemsInEachRow = 2 and three boxes, the first row holds two
                        // chips and the third wraps onto a second row below them.
                        FlowRow(
                            maxItemsInEachRow = 2,
                            verticalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
                            horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.HALF_GRID_UNIT)
                        ) {
                            repeat(3) {
                                ShimmeringBox(
                                    modifier = Modifier
                                        .size(60.dp, 20.dp)
                                        .clip(ProductTheme.shapes.small)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the current filter and sort as two buttons whose labels come from the textRes of
 * screenState.filterType and screenState.sortType. A tap only sends an Open…Clicked event; the
 * dialogs and the actual filtering happen outside this function.
 */
@Composable
private fun FiltersSection(
    screenState: MyListingsScreenState,
    onViewEvent: (event: MyListingsEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = ProductTheme.dimensions.TWO_GRID_UNIT,
                end = ProductTheme.dimensions.TWO_GRID_UNIT,
                bottom = ProductTheme.dimensions.TWO_GRID_UNIT
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.Top
        ) {
            ListingsFilterButton(
                iconRes = R.drawable.ic_filter_list,
                textRes = screenState.filterType.textRes,
                modifier = Modifier.testTag("my_listings_filter_button")
            ) {
                // Sends only the intent to open the dialog; the filter type on the state stays
                // unchanged until the caller updates it.
                onViewEvent(MyListingsEvent.OpenFilterDialogClicked)
            }
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT))
            ListingsFilterButton(
                iconRes = R.drawable.ic_sort,
                textRes = screenState.sortType.textRes,
                modifier = Modifier.testTag("my_listings_sort_button")
            ) {
                // Same pattern as the filter button, for sorting.
                onViewEvent(MyListingsEvent.OpenSortDialogClicked)
            }
        }
        // The count line appears only when a non-empty list is loaded, so it is hidden while
        // loading, on error and in the empty state.
        AnimatedVisibility(visible = screenState.items?.list.isNotNullNorEmpty()) {
            // The early return lets the compiler treat screenState.items as non-null below. If
            // items turn null while the fade-out is still running, it also leaves the block empty.
            screenState.items?.list ?: return@AnimatedVisibility
            Column {
                Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
                // The text shows totalCount from the state, not the size of the loaded list, so
                // the two can differ.
                Text(
                    modifier = Modifier.testTag("my_listings_items_count"),
                    text = stringResource(id = R.string.total_ads_format, screenState.items.totalCount),
                    style = ProductTheme.typography.body2.copy(color = AtomColors.Shades.greyscale40)
                )
            }
        }
    }
}

/**
 * Picks the row of action buttons for one card from its state. PAUSED gets activate and delete,
 * EXPIRED gets renew and delete (with the same play icon as activate), and ACTIVE gets bump and
 * more. Each button sends an event carrying the CatalogItem, not the MyItem wrapper. It is a
 * RowScope extension so the buttons land directly in the caller's row.
 */
@Composable
private fun RowScope.actions(
    state: MyItem.MyItemState,
    item: CatalogItem.ListingItem,
    onViewEvent: (MyListingsEvent) -> Unit
) {
    when (state) {
        MyItem.MyItemState.PAUSED -> {
            ItemActionButton(modifier = Modifier.testTag("my_listings_item_action_activate"),
                iconRes = R.drawable.ic_play,
                iconTint = AtomColors.Shades.base90,
                backgroundColor = AtomColors.Shades.base50,
                onClick = {
                    onViewEvent(MyListingsEvent.ActivateClicked(item))
                }
            )
            // Both the paused and expired branches put the same half-grid gap between their two
            // buttons.
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.HALF_GRID_UNIT))
            ItemActionButton(modifier = Modifier.testTag("my_listings_item_action_delete"),
                iconRes = R.drawable.ic_delete_new,
                iconTint = AtomColors.Shades.base90,
                backgroundColor = AtomColors.Shades.base50,
                onClick = {
                    onViewEvent(MyListingsEvent.DeleteClicked(item))
                }
            )
        }

        MyItem.MyItemState.EXPIRED -> {
            ItemActionButton(modifier = Modifier.testTag("my_listings_item_action_renew"),
                iconRes = R.drawable.ic_play,
                iconTint = AtomColors.Shades.base90,
                backgroundColor = AtomColors.Shades.base50,
                onClick = {
                    onViewEvent(MyListingsEvent.RenewClicked(item))
                }
            )
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.HALF_GRID_UNIT))
            // Emits the same DeleteClicked event and uses the same test tag as the paused branch's
            // delete button.
            ItemActionButton(modifier = Modifier.testTag("my_listings_item_action_delete"),
                iconRes = R.drawable.ic_delete_new,
                iconTint = AtomColors.Shades.base90,
                backgroundColor = AtomColors.Shades.base50,
                onClick = {
                    onViewEvent(MyListingsEvent.DeleteClicked(item))
                }
            )
        }

        MyItem.MyItemState.ACTIVE -> {
            // The colours invert for highlighted items. ItemCard paints a highlighted card
            // orange90, so here the bump button gets an orange90 background with an orange50 icon;
            // on a plain card it gets an orange50 background with an orange90 icon.
            val bgColor = if (item.highlighted) {
                AtomColors.Shades.orange90
            } else {
                AtomColors.Shades.orange50
            }
            val tintColor = if (item.highlighted) {
                AtomColors.Shades.orange50
            } else {
                AtomColors.Shades.orange90
            }
            ItemActionButton(modifier = Modifier.testTag("my_listings_item_action_bump"),
                iconRes = R.drawable.ic_boost,
                iconTint = tintColor,
                backgroundColor = bgColor,
                onClick = {
                    onViewEvent(MyListingsEvent.BumpClicked(item))
                }
            )
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.HALF_GRID_UNIT))
            // More actions goes through a single event, so the options offered for an active item
            // are decided by whoever handles MoreActionsClicked.
            ItemActionButton(modifier = Modifier.testTag("my_listings_item_action_more"),
                iconRes = R.drawable.ic_more,
                iconTint = AtomColors.Shades.base90,
                backgroundColor = AtomColors.Shades.base50,
                onClick = {
                    onViewEvent(MyListingsEvent.MoreActionsClicked(item))
                }
            )
        }

        // Pending items get no action buttons.
        MyItem.MyItemState.PENDING -> {}

        // Unknown items get no action buttons either, so a card can show no actions at all.
        MyItem.MyItemState.UNKNOWN -> {}
    }

}

/**
 * Draws one listing card in a Box with three layers: the content row (image, title, price, views),
 * the action row, and a status badge for items that are not active. Everything except ACTIVE is
 * drawn dimmed and the card itself cannot be tapped, though the action buttons are still offered.
 */
@Composable
private fun ItemCard(
    modifier: Modifier = Modifier,
    item: MyItem,
    onViewEvent: (MyListingsEvent) -> Unit
) {
    // A thumbnail value that already parses as a URL is used as is. Anything else, including a
    // null value, goes through getThumbnail, so getThumbnail must accept a null.
    val thumbnail = if (item.item.thumbnail?.value?.isValidUrl() == true) {
        item.item.thumbnail?.value
    } else {
        item.item.thumbnail?.value.getThumbnail()
    }

    // The colour is animated so that a change in the highlighted flag fades the card background
    // instead of switching it at once.
    val bgColor = animateColorAsState(
        if (item.item.highlighted) AtomColors.Shades.orange90 else ProductTheme.colors.surface,
        label = ""
    )
    // Every non-ACTIVE state (paused, expired, pending, unknown) fades the image to 20% opacity
    // and the text to the disabled colour. These values also animate when the state changes.
    val alpha = animateFloatAsState(if (item.state != MyItem.MyItemState.ACTIVE) 0.2F else 1.0F, label = "")
    val textColor = animateColorAsState(if (item.state != MyItem.MyItemState.ACTIVE) AtomColors.System.textDisabled else AtomColors.Shades.greyscale20, label = "")
    // The card's click is enabled only for ACTIVE items, so tapping a paused, expired, pending or
    // unknown card sends nothing. This flag governs only the card's own click and not the action
    // buttons inside it.
    Box(
        modifier
            .testTag("my_listings_screen_card")
            .fillMaxSize()
            .background(bgColor.value)
            .clickable(enabled = item.state == MyItem.MyItemState.ACTIVE) {
                onViewEvent(MyListingsEvent.ItemClicked(item.item))
            },
        contentAlignment = Alignment.TopStart
    ) {
        Row(modifier = Modifier.padding(
            horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
            vertical = ProductTheme.dimensions.ONE_GRID_UNIT
        ), verticalAlignment = Alignment.Top) {
            // The image is cropped to fill a 128dp square. The modifiers draw the border first and
            // then clip to the same medium shape, and the placeholder drawable shows until the
            // image loads.
            AsyncImage(
                modifier = Modifier
                    .size(128.dp)
                    .border(1.dp, AtomColors.Shades.greyscale85, shape = ProductTheme.shapes.medium)
                    .clip(ProductTheme.shapes.medium)
                    .testTag("my_listings_item_image"),
                model = thumbnail,
                placeholder = painterResource(id = R.drawable.icon_placeholder_v),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                alpha = alpha.value
            )
            Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT))
            Column(
                modifier = Modifier
                    .height(128.dp)
                    .padding(vertical = ProductTheme.dimensions.ONE_GRID_UNIT)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.testTag("my_listings_item_title"),
                    text = item.item.title, style = ProductTheme.typography.body2.copy(color = textColor.value),
                    maxLines = 2
                )
                // A missing price becomes an empty string, which still produces a first price
                // line. "" splits to [""], so the text shown is ".-".
                val formattedPrice = item.item.formattedPrice ?: ""

                // Anything after the ".-" suffix is shown as a separate price line
                val splitList = formattedPrice.removePrefix(" ").split(".- ", ".-")
                // Example: " 120.- negotiable" loses one leading space, then splits on ".- " into
                // ["120", "negotiable"]. "negotiable" is drawn first as the second-line text,
                // above "120.-". For "120.-" the split gives ["120", ""], the blank part is
                // skipped and only "120.-" shows. Any parts after index 1 are dropped.
                if (splitList.size > 1 && splitList[1].isNotBlank()) {
                    val secondLine = splitList[1]
                    Text(
                        modifier = Modifier.testTag("my_listings_item_price2"),
                        text = secondLine,
                        style = ProductTheme.typography.subtitle1.copy(color = textColor.value)
                    )
                }
                // ".-" is appended to the first part whether or not the original text contained
                // it, so "50" is shown as "50.-".
                Text(
                    modifier = Modifier.testTag("my_listings_item_price1"),
                    text = splitList[0] + ".-",
                    style = ProductTheme.typography.body1.copy(color = textColor.value, fontWeight = FontWeight.SemiBold)
                )
                // The weighted spacer pushes the view-count row to the bottom of the fixed 128dp
                // column, however many title and price lines are shown.
                Spacer(modifier = Modifier.weight(1f))
                Row(modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // The eye icon and the count share one tint rule: greyscale70 when the item is
                    // not active, textSecondary otherwise. This colour is not animated, unlike
                    // textColor.
                    Icon(
                        modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT),
                        imageVector = Icons.Default.Visibility,
                        tint = if (item.state != MyItem.MyItemState.ACTIVE) AtomColors.Shades.greyscale70 else AtomColors.System.textSecondary,
                        contentDescription = null,
                    )
                    Spacer(modifier = Modifier.size(ProductTheme.dimensions.HALF_GRID_UNIT))
                    Text(
                        modifier = Modifier.testTag("my_listings_item_views"),
                        text = item.visits.toString(),
                        style = ProductTheme.typography.subtitle1.copy(
                            color = if (item.state != MyItem.MyItemState.ACTIVE) AtomColors.Shades.greyscale70 else AtomColors.System.textSecondary
                        )
                    )
                }
            }

        }
        // Buttons are packed to the end of the row inside a two-grid padding. Which buttons
        // appear, if any, is decided by actions.
        Row(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .fillMaxSize()
                .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            actions(item.state, item.item, onViewEvent)
        }
        // The badge appears for every non-ACTIVE state. PAUSED shows the deactivated label,
        // EXPIRED shows the expired label, and both PENDING and UNKNOWN fall to the else branch
        // and show the pending label.
        if (item.state != MyItem.MyItemState.ACTIVE) {
            // The order of the modifiers matters. The first padding offsets the badge from the
            // card's edge, the background is drawn inside that offset, and the second padding
            // spaces the text inside the rounded background.
            Box(modifier = Modifier
                .align(Alignment.TopStart)
                .padding(horizontal = ProductTheme.dimensions.THREE_GRID_UNIT, vertical = ProductTheme.dimensions.TWO_GRID_UNIT)
                .background(color = AtomColors.Shades.base50, shape = RoundedCornerShape(ProductTheme.dimensions.ONE_GRID_UNIT))
                .padding(horizontal = ProductTheme.dimensions.ONE_GRID_UNIT, vertical = ProductTheme.dimensions.HALF_GRID_UNIT), contentAlignment = Alignment.TopStart) {
                val textRes = when (item.state) {
                    MyItem.MyItemState.PAUSED -> stringResource(id = R.string.filter_deactivated)
                    MyItem.MyItemState.EXPIRED -> stringResource(id = R.string.filter_expired)
                    else -> stringResource(id = R.string.filter_pending)
                }
                Text(modifier = Modifier.testTag("my_listings_item_status"), text = textRes, style = ProductTheme.typography.subtitle1.copy(
                    color = AtomColors.Shades.greyscale100, fontWeight = FontWeight.SemiBold)
                )
            }
        }
    }
}

/**
 * Static empty state with an image, a heading and a centred message. It sends no events, so it
 * offers no action for creating a listing.
 */
@Composable
private fun NoListings() {
    Column(
        modifier = Modifier.padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The top and bottom spacers (three and ten grid units) set the space around the block;
        // Arrangement.Center has no effect because the column is not given a fixed height.
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT))
        Image(painter = painterResource(id = R.drawable.my_listings_empty), contentDescription = null)
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        Text(text = stringResource(id = R.string.zero_myads_1), style = ProductTheme.typography.h2)
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        // The message is the only part of the empty state with a test tag, so UI tests detect the
        // empty state through it.
        Text(modifier = Modifier.testTag("my_listings_empty_message"), text = stringResource(id = R.string.zero_myads_2), style = ProductTheme.typography.body1, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TEN_GRID_UNIT))
    }
}
