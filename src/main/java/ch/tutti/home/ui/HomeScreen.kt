/*
 * Builds the home screen in Jetpack Compose as a scaffold around a pull-to-refresh lazy list: a
 * logo row, a sticky search box, then four optional content sections. HomeScreen is the public
 * entry point. It takes a HomeScreenState and one event sink, and turns each per-widget callback
 * from HomeScreenContent into a HomeEvent, so the private content composable never builds events
 * itself. Flags on HomeScreenState decide which sections show, and each section appears or
 * disappears through AnimatedVisibilitySection. Listing taps carry a HomeListingSection value so
 * the receiver of the event knows which row was tapped.
 */
package ch.tutti.home.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.PullToRefresh
import ch.tutti.common.ui.compose.widgets.SearchBox
import ch.tutti.common_domain.entities.category.FeaturedCategory
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.home.R
import ch.tutti.home.ui.sections.FeaturedCategoriesSection
import ch.tutti.home.ui.sections.ListingsSection

/**
 * Stateless: everything shown comes from screenState, and every user action leaves through
 * onViewEvent. The refreshing flag is read from screenState.isRefreshing and passed on as its own
 * argument, next to the RefreshPulled event.
 */
@Composable
fun HomeScreen(
    screenState: HomeScreenState,
    onViewEvent: (HomeEvent) -> Unit
) {
    // The scaffold's paddingValues go onto the Box so the content stays inside the area the
    // Scaffold reserves.
    Scaffold(
        backgroundColor = ProductTheme.colors.surface
    ) { paddingValues ->
        Box(
            modifier = Modifier.padding(paddingValues)
        ) {
            // Each lambda only wraps its arguments in the matching HomeEvent. FavoriteTapped
            // receives isFavorite first and the item second, and ListingTapped keeps the section
            // tag, so argument order must stay in step with the HomeScreenContent parameter types.
            HomeScreenContent(
                state = screenState,
                onFeaturedCategoryTapped = { tappedFeaturedCategory ->
                    onViewEvent(
                        HomeEvent.FeaturedCategoryTapped(tappedFeaturedCategory)
                    )
                },
                onShowAllFeaturedCategoriesTapped = {
                    onViewEvent(HomeEvent.ShowAllCategoriesTapped)
                },
                onSearchBoxTapped = {
                    onViewEvent(HomeEvent.SearchBoxTapped)
                },
                onListingTapped = { catalogItem, section ->
                    onViewEvent(HomeEvent.ListingTapped(catalogItem, section))
                },
                onFavoriteTapped = { isFavorite, catalogItem ->
                    onViewEvent(HomeEvent.FavoriteTapped(isFavorite, catalogItem))
                },
                onShowAllLastSearchListingsTapped = {
                    onViewEvent(HomeEvent.ShowAllLastSearchListingsTapped)
                },
                refreshing = screenState.isRefreshing,
                onRefresh = {
                    onViewEvent(HomeEvent.RefreshPulled)
                }
            )
        }
    }
}

/**
 * The caller sets the row's size through modifier. The image is fixed at 36dp tall with
 * FillHeight, so its width follows the drawable's aspect ratio. The Box centres it vertically and
 * pins it to the start edge.
 */
@Composable
fun AppLogoSection(modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.CenterStart) {
        Image(
            painter = painterResource(R.drawable.logo_collapsible_appbar),
            contentDescription = "app logo",
            modifier = Modifier.height(36.dp),
            contentScale = ContentScale.FillHeight
        )
    }
}

/**
 * The opt-in is required because stickyHeader is an experimental foundation API. The order of the
 * item blocks below is the top-to-bottom order on screen.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun HomeScreenContent(
    state: HomeScreenState,
    onFeaturedCategoryTapped: (FeaturedCategory) -> Unit,
    onShowAllFeaturedCategoriesTapped: () -> Unit,
    onSearchBoxTapped: () -> Unit,
    onListingTapped: (CatalogItem, HomeListingSection) -> Unit,
    onFavoriteTapped: (Boolean, CatalogItem) -> Unit,
    onShowAllLastSearchListingsTapped: () -> Unit,
    refreshing: Boolean,
    onRefresh: () -> Unit
) {
    // The indicator is drawn 18.5 grid units from the top, below the logo and search box; it
    // rests 14 grid units down while refreshing.
    PullToRefresh(
        refreshing = refreshing,
        onRefresh = onRefresh,
        indicatorOffset = ProductTheme.dimensions.EIGHTEEN_AND_HALF_GRID_UNIT,
        refreshingOffset = ProductTheme.dimensions.FOURTEEN_GRID_UNIT
    ) {
        // The two-grid-unit bottom content padding leaves a gap under the last visible section
        // when the list is scrolled to its end.
        LazyColumn(
            contentPadding = PaddingValues(bottom = ProductTheme.dimensions.TWO_GRID_UNIT)
        ) {
            item {
                // Height is applied before padding, so the 12dp padding is taken out of the 48dp.
                // For example, 48 minus 12 on top and 12 on the bottom leaves 24dp of height for
                // the logo's Box.
                AppLogoSection(
                    Modifier
                        .height(48.dp)
                        .padding(12.dp)
                        .fillMaxWidth()
                )
            }
            // The search box stays pinned to the top of the list once the logo row scrolls away.
            // The surface background hides list items that scroll underneath it.
            stickyHeader {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(ProductTheme.colors.surface)
                ) {
                    // The four positional arguments are start, top, end and bottom, so there are
                    // two grid units on every side. Tapping raises onSearchBoxTapped. The clear
                    // action gets an empty lambda and triggers nothing.
                    SearchBox(
                        modifier = Modifier.padding(
                            ProductTheme.dimensions.TWO_GRID_UNIT,
                            ProductTheme.dimensions.TWO_GRID_UNIT,
                            ProductTheme.dimensions.TWO_GRID_UNIT,
                            ProductTheme.dimensions.TWO_GRID_UNIT
                        ),
                        onClick = onSearchBoxTapped,
                        onClearClicked = {}
                    )
                }
            }
            item {
                // Shown only while isFeaturedCategoriesSectionVisible is true. Start padding is
                // two grid units and end padding is one, and the row adds its own two-grid-unit
                // horizontal content padding inside that. The test tag lets UI tests find the
                // section.
                AnimatedVisibilitySection(visible = state.isFeaturedCategoriesSectionVisible) {
                    FeaturedCategoriesSection(
                        modifier = Modifier
                            .padding(
                                start = ProductTheme.dimensions.TWO_GRID_UNIT,
                                end = ProductTheme.dimensions.ONE_GRID_UNIT
                            )
                            .testTag("home_featured_categories_section"),
                        contentPadding = PaddingValues(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
                        list = state.featuredCategories,
                        onFeaturedCategoryTapped = onFeaturedCategoryTapped,
                        onShowAllCategoriesTapped = onShowAllFeaturedCategoriesTapped
                    )
                }
            }
            item {
                // The wrapping Box exists to carry the test tag. The padding arguments are start,
                // top and end (two, four and one grid units), and bottom falls back to zero.
                AnimatedVisibilitySection(visible = state.isLastSearchGalleryListingsSectionVisible) {
                    Box(modifier = Modifier.testTag("home_last_search_gallery_listings_section")) {
                        // This section has no subtitle and no call-to-action. Each listing tap is
                        // forwarded with the fixed tag LAST_SEARCH_GALLERY.
                        ListingsSection(
                            modifier = Modifier
                                .padding(
                                    ProductTheme.dimensions.TWO_GRID_UNIT,
                                    ProductTheme.dimensions.FOUR_GRID_UNIT,
                                    ProductTheme.dimensions.ONE_GRID_UNIT
                                )
                                .fillMaxWidth(),
                            title = stringResource(R.string.home_last_search_gallery_items_title),
                            subtitle = null,
                            ctaText = null,
                            contentPadding = PaddingValues(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
                            listings = state.lastSearchGalleryListings,
                            onFavoriteTapped = onFavoriteTapped,
                            onListingTapped = { catalogItem -> onListingTapped(catalogItem, HomeListingSection.LAST_SEARCH_GALLERY) },
                            onCtaTapped = null
                        )
                    }
                }
            }
            item {
                AnimatedVisibilitySection(visible = state.isLastSearchListingsSectionVisible) {
                    // If the visibility flag is true but lastSearchListingsSection is null, the
                    // content lambda returns early and draws nothing, so the section takes up no
                    // height.
                    val lastSearchListingsSection = state.lastSearchListingsSection ?: return@AnimatedVisibilitySection
                    Box(modifier = Modifier.testTag("home_last_search_listings_section")) {
                        // The title comes from the section data, while the subtitle and the
                        // call-to-action text come from string resources. This is the only
                        // listings section with a call-to-action, which raises
                        // onShowAllLastSearchListingsTapped. Taps are tagged LAST_SEARCH.
                        ListingsSection(
                            modifier = Modifier
                                .padding(
                                    ProductTheme.dimensions.TWO_GRID_UNIT,
                                    ProductTheme.dimensions.FOUR_GRID_UNIT,
                                    ProductTheme.dimensions.ONE_GRID_UNIT
                                )
                                .fillMaxWidth(),
                            title = lastSearchListingsSection.sectionTitle,
                            subtitle = stringResource(R.string.home_my_last_search_heading),
                            ctaText = stringResource(R.string.home_expand_section_title),
                            contentPadding = PaddingValues(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
                            listings = lastSearchListingsSection.listingItems,
                            onFavoriteTapped = onFavoriteTapped,
                            onListingTapped = { catalogItem -> onListingTapped(catalogItem, HomeListingSection.LAST_SEARCH) },
                            onCtaTapped = onShowAllLastSearchListingsTapped
                        )
                    }
                }
            }
            // Controlled by its own flag. Nothing here links it to the other sections' flags, so
            // whether it shows alongside them depends only on HomeScreenState. Taps are tagged
            // EMPTY_SEARCH_GALLERY.
            item {
                AnimatedVisibilitySection(visible = state.isEmptySearchGalleryListingsSectionVisible) {
                    Box(modifier = Modifier.testTag("home_empty_search_gallery_listings_section")) {
                        ListingsSection(
                            modifier = Modifier
                                .padding(
                                    ProductTheme.dimensions.TWO_GRID_UNIT,
                                    ProductTheme.dimensions.FOUR_GRID_UNIT,
                                    ProductTheme.dimensions.ONE_GRID_UNIT
                                )
                                .fillMaxWidth(),
                            title = stringResource(R.string.home_empty_search_gallery_listings_title),
                            subtitle = null,
                            ctaText = null,
                            contentPadding = PaddingValues(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
                            listings = state.emptySearchGalleryListings,
                            onFavoriteTapped = onFavoriteTapped,
                            onListingTapped = { catalogItem -> onListingTapped(catalogItem, HomeListingSection.EMPTY_SEARCH_GALLERY) },
                            onCtaTapped = null
                        )
                    }
                }
            }
        }
    }
}

/**
 * Combining specs with + runs them together. On enter, a 250 ms fade-in plays while the height
 * grows from zero. On exit, a 250 ms fade-out plays while the height shrinks. Because the height
 * animates, items below slide into place instead of jumping. The content lambda receives
 * AnimatedVisibilityScope, so callers can animate children against the same transition.
 */
@Composable
fun AnimatedVisibilitySection(
    visible: Boolean,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) =
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(
            animationSpec = tween(
                250
            )
        ) + expandVertically(animationSpec = tween(250)),
        exit = fadeOut(
            animationSpec = tween(
                250
            )
        ) + shrinkVertically(animationSpec = tween(250)),
        content = content
    )
