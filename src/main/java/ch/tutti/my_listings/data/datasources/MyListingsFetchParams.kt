/*
 * Holds four optional values for fetching one page of listings.
 */
package ch.tutti.my_listings.data.datasources

data class MyListingsFetchParams(
    val searchToken: String?,
    val sortType: String?,
    val filterType: String?,
    val query: String?,
)
