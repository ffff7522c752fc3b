/*
 * Pairs a listing item with three optional strings that default to null; serialization also needs
 * the item to be serializable.
 */
package ch.tutti.common_domain.entities.adinsertion

import ch.tutti.common_domain.entities.listing.CatalogItem

import java.io.Serializable

data class NewItem(val item: CatalogItem.ListingItem,
                   val message: String? = null,
                   val notificationTopic: String? = null,
                   val paymentGroupId: String? = null) : Serializable
