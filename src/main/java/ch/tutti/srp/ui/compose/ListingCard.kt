/*
 * Turns a catalog listing item into the shared regular listing card: it derives split price text,
 * a displayable location, a date formatted for the given locale and time zone, and a thumbnail
 * URL, then passes these on together with the click and favorite callbacks. Highlighted listings
 * get an orange shade background instead of the theme surface.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.runtime.Composable

import ch.tutti.common.ui.compose.extensions.format
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.listing.RegularListingCard
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.core.extensions.extractPriceFragments
import ch.tutti.core.extensions.isValidUrl
import ch.tutti.data.model.ad.getThumbnail
import ch.tutti.ui.extensions.toDisplayableFormat

import java.util.Locale
import java.util.TimeZone

@Composable
fun ListingCard(
    listing: CatalogItem.ListingItem,
    locale: Locale,
    timeZone: TimeZone,
    onClick: () -> Unit,
    onFavoriteClick: (Boolean) -> Unit,
) {
    // The first fragment becomes the price and the second its description text; with no formatted
    // price, both stay null.
    val priceFragments = listing.formattedPrice?.extractPriceFragments()
    val location = listing.postcodeInfo?.toDisplayableFormat()
    // A missing timestamp leaves the card without a date, since the whole chain yields null.
    val date = listing.timestamp?.time?.format(locale = locale, timeZone = timeZone)
    // A thumbnail that is already a full URL is used as is, otherwise the thumbnail URL is derived from it.
    val imgUrl = when {
        listing.thumbnail?.value?.isValidUrl() == true -> listing.thumbnail?.value
        else -> listing.thumbnail?.value.getThumbnail()
    }
    // A null thumbnail URL is passed to the card as an empty string, because the card's thumbnail
    // parameter is filled through orEmpty.
    RegularListingCard(
        title = listing.title,
        price = priceFragments?.first,
        priceDescriptionText = priceFragments?.second,
        timestamp = date,
        location = location,
        thumbnailUrl = imgUrl.orEmpty(),
        isFavorite = listing.isFavorite,
        onFavoriteClick = onFavoriteClick,
        onClick = onClick,
        backgroundColor = when {
            listing.highlighted -> AtomColors.Shades.orange90
            else -> ProductTheme.colors.surface
        }
    )
}
