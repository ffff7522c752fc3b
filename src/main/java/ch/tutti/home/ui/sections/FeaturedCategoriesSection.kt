/*
 * Renders a featured-categories block: a title row with a tap target for all categories, above a
 * horizontally scrolling row of category items. A null list selects a shimmer placeholder layout.
 * A non-null list, even an empty one, selects the real content. Taps leave through the two
 * callbacks passed in, and the item callback receives the tapped FeaturedCategory. Each item keeps
 * its own loading flag and draws ShimmerFeaturedCategory over its image until the load succeeds or
 * fails; the same shimmer also fills the placeholder row.
 */
package ch.tutti.home.ui.sections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.ShimmerCard
import ch.tutti.common_domain.entities.category.FeaturedCategory
import ch.tutti.home.R
import coil.compose.AsyncImage

/**
 * Only nullness picks the branch, so an empty list still shows the title row and an empty LazyRow
 * rather than the shimmer.
 */
@Composable
fun FeaturedCategoriesSection(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues,
    list: List<FeaturedCategory>?,
    onFeaturedCategoryTapped: (FeaturedCategory) -> Unit,
    onShowAllCategoriesTapped: () -> Unit
) {
    when {
        list != null -> {
            FeaturedCategoriesSectionContent(
                contentPadding = contentPadding,
                list = list,
                onFeaturedCategoryTapped = onFeaturedCategoryTapped,
                onShowAllCategoriesTapped = onShowAllCategoriesTapped,
                modifier = modifier
            )
        }
        else -> {
            FeaturedCategoriesSectionShimmer(
                contentPadding = contentPadding,
                modifier = modifier
            )
        }
    }
}

/**
 * contentPadding is handed only to the LazyRow, so items scroll through the padded area instead of
 * being clipped at it, while the title row takes the caller's modifier.
 */
@Composable
private fun FeaturedCategoriesSectionContent(
    contentPadding: PaddingValues,
    list: List<FeaturedCategory>,
    onFeaturedCategoryTapped: (FeaturedCategory) -> Unit,
    onShowAllCategoriesTapped: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween pushes the title to the start and the button to the end; alignByBaseline on
        // both lines up their text baselines even though their styles differ.
        Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Text(
                modifier = Modifier
                    .alignByBaseline()
                    .testTag("featured_category_section_title"),
                text = stringResource(R.string.home_featured_categories_title),
                overflow = TextOverflow.Ellipsis,
                style = ProductTheme.typography.h2.copy(fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.Default)
            )
            TextButton(
                onClick = onShowAllCategoriesTapped,
                modifier = Modifier
                    .alignByBaseline()
                    .testTag("featured_category_section_button")
            ) {
            }
        }

        FeaturedCategoriesList(
            list = list,
            onFeaturedCategoryTapped = onFeaturedCategoryTapped,
            contentPadding = contentPadding
        )
    }
}

/**
 * Mirrors the content layout: the inner Column stands in for the title row with a half-grid
 * spacer, a ShimmerCard sized from TWENTY_EIGHT_GRID_UNIT and FOUR_GRID_UNIT, and a
 * one-and-a-half-grid gap, and the outer Column stacks it above the placeholder row.
 */
@Composable
private fun FeaturedCategoriesSectionShimmer(contentPadding: PaddingValues, modifier: Modifier = Modifier) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Spacer(Modifier.height(ProductTheme.dimensions.HALF_GRID_UNIT))
            ShimmerCard(
                Modifier.width(ProductTheme.dimensions.TWENTY_EIGHT_GRID_UNIT),
                ProductTheme.dimensions.FOUR_GRID_UNIT
            )
            Spacer(Modifier.height(ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT))
        }
        // contentPadding reaches only the placeholder row, matching where the content branch
        // applies it.
        ShimmerFeaturedCategoriesList(contentPadding)
    }
}

/**
 * clickable comes before padding in the modifier chain, so the ripple and the touch area include
 * the ONE_GRID_UNIT horizontal padding on each side of the item.
 */
@Composable
private fun FeaturedCategoriesList(list: List<FeaturedCategory>, onFeaturedCategoryTapped: (FeaturedCategory) -> Unit, contentPadding: PaddingValues, modifier: Modifier = Modifier) {
    LazyRow(
        modifier = modifier.testTag("featured_categories_list_container"),
        contentPadding = contentPadding
    ) {
        // No key is given, so items are identified by position, and remembered per-item state such
        // as the image-loading flag belongs to the slot, not to the category.
        items(list) { category ->
            FeaturedCategoryListItem(
                category = category,
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        onClick = {
                            onFeaturedCategoryTapped(category)
                        }
                    )
                    .padding(horizontal = ProductTheme.dimensions.ONE_GRID_UNIT)
                    .testTag("featured_category_list_item")
            )
        }
    }
}

/**
 * No data exists yet at this point, so the row always shows count placeholders (six by default),
 * with three grid units of padding below.
 */
@Composable
private fun ShimmerFeaturedCategoriesList(contentPadding: PaddingValues, count: Int = 6) {
    LazyRow(
        modifier = Modifier.padding(bottom = ProductTheme.dimensions.THREE_GRID_UNIT),
        contentPadding = contentPadding
    ) {
        items(count) {
            ShimmerFeaturedCategory()
        }
    }
}

/**
 * The image and the title both use featured_category_image_preferred_size, so the title can never
 * be wider than the image and must wrap or ellipsize within it.
 */
@Composable
private fun FeaturedCategoryListItem(modifier: Modifier = Modifier, category: FeaturedCategory) {
    val imageSize = dimensionResource(id = R.dimen.featured_category_image_preferred_size)
    // Starts false on first composition, and either onSuccess or onError sets it to true. remember
    // has no key, so the flag survives a recomposition that shows a different category in this
    // slot.
    var hasCategoryImageFinishedLoading by remember { mutableStateOf(false) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Box draws later children on top, so the shimmer declared after AsyncImage covers it.
        // Both are imageSize, so TopStart lines the shimmer up with the image. A failed load shows
        // the placeholder drawable.
        Box(modifier = Modifier.size(imageSize), contentAlignment = Alignment.TopStart) {
            AsyncImage(
                model = category.imageUrl.value,
                contentDescription = null,
                modifier = Modifier
                    .size(imageSize)
                    .testTag("featured_category_list_item_title"),
                error = painterResource(R.drawable.icon_placeholder_v),
                onSuccess = { hasCategoryImageFinishedLoading = true },
                onError = { hasCategoryImageFinishedLoading = true },
                contentScale = ContentScale.Fit
            )
            // Shimmer stays on top until the image has either loaded or failed
            if (!hasCategoryImageFinishedLoading) {
                ShimmerFeaturedCategory()
            }
        }
        Spacer(Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))

        // With minLines and maxLines both set to 2, every title takes the same two-line height, so
        // items stay level whether a name is short or long; longer names end in an ellipsis.
        Text(
            modifier = Modifier
                .widthIn(max = imageSize)
                .testTag("featured_category_list_item_title"),
            text = category.name.value,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            maxLines = 2,
            minLines = 2,
            style = ProductTheme.typography.body2.copy(color = AtomColors.Shades.greyscale20)
        )
    }
}

/**
 * A placeholder shaped like a list item: a circular card of the image size, a one-grid gap, then a
 * TWO_GRID_UNIT bar. Its width is fixed to the image size, so it matches a real item whether used
 * in the loading row or as an item's overlay.
 */
@Composable
internal fun ShimmerFeaturedCategory(modifier: Modifier = Modifier) {
    val imageSize = dimensionResource(id = R.dimen.featured_category_image_preferred_size)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier.width(imageSize)
    ) {
        ShimmerCard(Modifier, imageSize, CircleShape)
        Spacer(Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
        ShimmerCard(Modifier, ProductTheme.dimensions.TWO_GRID_UNIT)
    }
}
