/*
 * Holds a set of the account's own ads with a total count and an optional token for the next page.
 */
package ch.tutti.data.model.ad.personal

import ch.tutti.data.model.account.MyItem

/**
 * totalCount is set apart from items and is never checked against its size; the token defaults to
 * null and items to an empty list.
 */
data class PersonalAds(
    val totalCount: Int,
    val nextPageToken: String? = null,
    val items: List<MyItem> = listOf()
)
