/*
 * A parcelable deep-link action that carries one item id and uses a custom parceler so the parcel
 * holds only the id's string.
 */
package ch.tutti.catalog.event

import android.os.Parcel
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
data class RenewAdWithDeepLink(
    override val id: ItemId,
) : ItemDeepLinkAction {

    // Writes the id as its raw string value
    companion object : Parceler<RenewAdWithDeepLink> {
        /**
         * Throws a null-pointer exception if the parcel holds a null string at this position.
         */
        override fun create(parcel: Parcel): RenewAdWithDeepLink =
            RenewAdWithDeepLink(ItemId(parcel.readString()!!))

        override fun RenewAdWithDeepLink.write(parcel: Parcel, flags: Int) {
            parcel.writeString(id.value)
        }
    }
}
