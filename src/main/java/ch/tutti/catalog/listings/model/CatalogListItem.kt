/*
 * Common marker type for the listing, ad, gallery and header row models.
 */
package ch.tutti.catalog.listings.model

internal interface CatalogListItem
