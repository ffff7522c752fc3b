/*
 * One page of results: the total, an optional next-page token, and gallery and regular listings.
 */
package ch.tutti.data.model.search

import ch.tutti.data.model.search.listing.Listing

data class ListingsResponse(
    val searchTotal: Int,
    val nextPageToken: String? = null,
    val galleryItems: List<Listing>,
    val items: List<Listing>
)
