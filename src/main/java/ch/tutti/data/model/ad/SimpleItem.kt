/*
 * Holds one ad's data as an immutable Item, with defaults for the optional fields. Each update
 * returns a copy with one field changed. Equality and hashing use only the id, so an item and its
 * updated copy (for example with isFavourite flipped) still compare equal and collapse to one
 * entry in sets and map keys.
 */
package ch.tutti.data.model.ad

data class SimpleItem(
    override val id: ItemId,
    override val price: Price? = null,
    override val subject: String,
    override val body: String,
    override val images: List<ImageUrl> = emptyList(),
    override val category: CategoryData,
    override val timestamp: Timestamp,
    override val thumbnailUrl: ImageUrl,
    override val publicAccountId: String,
    override val parameters: List<AdParameter> = emptyList(),
    override val language: Language,
    override val type: AdType,
    override val location: LocationData,
    override val isHighlighted: Boolean = false,
    override val phoneHash: String,
    override val phoneNumber: PhoneNumber? = null,
    override val accountInfo: AccountInfo? = null,
    override val userAlias: String,
    override val itemSource: ItemSource,
    override val isPrivate: Boolean = true,
    override val isFavourite: Boolean = false,
) : Item {
    /**
     * Returns a new instance; the receiver is unchanged because every field is a val.
     */
    override fun update(isFavourite: Boolean): Item = copy(isFavourite = isFavourite)
    override fun update(phoneNumber: PhoneNumber): Item = copy(phoneNumber = phoneNumber)

    // Identity is based on the item id only
    override fun equals(other: Any?) = other is SimpleItem && this.id == other.id

    /**
     * Must match equals, which compares only id, so hashed collections stay consistent.
     */
    override fun hashCode() = id.hashCode()
}
