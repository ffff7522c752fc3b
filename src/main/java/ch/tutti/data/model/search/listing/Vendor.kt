/*
 * Always holds an alias; the public account id and logo URL may be null.
 */
package ch.tutti.data.model.search.listing

data class Vendor(
    val alias: String,
    val publicAccountId: String?,
    val logoUrl: String?
)
