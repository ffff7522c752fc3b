/*
 * Common parcelable type for deep-link actions that each target one listing by its id.
 */
package ch.tutti.catalog.event

import android.os.Parcelable
import ch.tutti.common_domain.entities.listing.legacy.ItemId

sealed interface ItemDeepLinkAction : Parcelable {

    val id: ItemId
}
