/*
 * A marker type with no members, implemented by MyAdsListItem.
 */
package ch.tutti.catalog.myads.model

interface CatalogListItem
