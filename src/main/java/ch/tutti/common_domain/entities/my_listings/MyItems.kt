/*
 * A page of MyItem results, with the next-page token and search total.
 */
package ch.tutti.common_domain.entities.my_listings

data class MyItems(val items: List<MyItem>, val nextPageToken: String?, val searchTotal: Int)
