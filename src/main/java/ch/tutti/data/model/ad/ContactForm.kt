/*
 * Holds one contact message about a listing: the item id, a phone number, the sender's name and
 * email, the message body and a sendCopy flag.
 */
package ch.tutti.data.model.ad

import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.entities.listing.legacy.PhoneNumber

data class ContactForm(
    val itemId: ItemId,
    val phoneNumber: PhoneNumber,
    val senderName: String,
    val senderEmail: String,
    val sendCopy: Boolean,
    val messageBody: String,
)
