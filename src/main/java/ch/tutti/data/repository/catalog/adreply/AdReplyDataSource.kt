/*
 * Sends a reply to an ad. It turns the contact form into a flat string map, posts it through the
 * reply API on the io scheduler, and keeps only completion or failure.
 */
package ch.tutti.data.repository.catalog.adreply

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.AdReplyApi
import ch.tutti.data.model.ad.ContactForm
import ch.tutti.common_domain.entities.listing.legacy.PhoneNumber
import io.reactivex.Completable
import io.reactivex.Single

class AdReplyDataSource(private val adReplyApi: AdReplyApi, private val schedulers: AppSchedulers) : AdReplyRepository {

    override fun sendAdReply(contactForm: ContactForm): Completable {
        return Single.just(contactForm.asParameterMap())
            .flatMap { params -> adReplyApi.reply(params).subscribeOn(schedulers.io) }
            .toCompletable()
    }

    private fun ContactForm.asParameterMap(): Map<String, String> {
        val map = mutableMapOf(
            "item_id" to itemId.value,
            "cc" to sendCopy.toString(),
            "name" to senderName,
            "email" to senderEmail,
            "body" to messageBody
        )

        // The phone key is left out entirely when the number is empty.
        if (phoneNumber.value.isNotEmpty()) {
            // The phone number is sent with '00' instead of the leading '+' (+41... becomes 0041...)
            map["phone"] = phoneNumber.withInternationalTrunkCode().value
        }

        return map
    }

    private fun PhoneNumber.withInternationalTrunkCode(): PhoneNumber {
        // Only the first '+' is replaced, wherever it sits in the string, and a number without '+'
        // comes back unchanged; for example, 0791234567 stays as it is.
        return PhoneNumber(value.replaceFirst("+", "00"))
    }
}
