/*
 * Contract for sending a contact form reply to an ad.
 */
package ch.tutti.data.repository.catalog.adreply

import ch.tutti.data.model.ad.ContactForm
import io.reactivex.Completable

interface AdReplyRepository {
    fun sendAdReply(contactForm: ContactForm): Completable
}
