/*
 * Read-only view of an ad, covering its category, text, images, price, location, contact details
 * and seller account. Every property is a val, so the two update overloads, which each return an
 * Item, are the only way this interface offers to change the favourite flag or the phone number.
 */
package ch.tutti.data.model.ad

interface Item {

    val id: ItemId
    val phoneHash: String
    val itemSource: ItemSource
    val category: CategoryData
    val language: Language?
    val timestamp: Timestamp
    val type: AdType?
    val userAlias: String
    val subject: String
    val body: String
    val images: List<ImageUrl>
    val thumbnailUrl: ImageUrl
    val price: Price?
    val isHighlighted: Boolean
    val isFavourite: Boolean
    val location: LocationData
    /**
     * Null until a PhoneNumber is supplied, for example through update(phoneNumber).
     */
    val phoneNumber: PhoneNumber?
    val isPrivate: Boolean
    val publicAccountId:  String
    val accountInfo: AccountInfo?
    val parameters: List<AdParameter>?

    fun update(isFavourite: Boolean): Item

    fun update(phoneNumber: PhoneNumber): Item
}
