/*
 * Converts a contact form into endpoint field names and sends them through the injected network
 * request, returning that request's Result.
 */
package ch.tutti.adreply.data.repository

import ch.tutti.adreply.data.datasources.AdReplyParams
import ch.tutti.adreply.domain.repository.AdReplyRepository
import ch.tutti.common_domain.entities.listing.legacy.PhoneNumber
import ch.tutti.data.model.ad.ContactForm
import ch.tutti.data.network.NetworkRequest

class AdReplyRepositoryImpl(
    private val adReplyNetworkRequest: NetworkRequest<Unit, in AdReplyParams>,
) : AdReplyRepository {

    override suspend fun sendAdReply(contactForm: ContactForm): Result<Unit> {
        val params = AdReplyParams(asParameterMap(contactForm))
        return adReplyNetworkRequest.execute(params)
    }

    private fun asParameterMap(contactForm: ContactForm) = mutableMapOf<String, String>().apply {
        put("item_id", contactForm.itemId.value)
        // Sent as the text true or false.
        put("cc", contactForm.sendCopy.toString())
        put("name", contactForm.senderName)
        put("email", contactForm.senderEmail)
        put("body", contactForm.messageBody)
        // An empty phone number leaves the phone field out entirely.
        if (contactForm.phoneNumber.value.isNotEmpty()) {
            put("phone", withInternationalTrunkCode(contactForm.phoneNumber).value)
        }
    }

    private fun withInternationalTrunkCode(phone: PhoneNumber): PhoneNumber {
        // Replaces only the first plus, so +41 79 becomes 0041 79; numbers without a plus pass
        // through unchanged.
        return PhoneNumber(phone.value.replaceFirst("+", "00"))
    }
}
