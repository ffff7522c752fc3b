/*
 * Contract for sending a contact form, with the outcome wrapped in a Result.
 */
package ch.tutti.adreply.domain.repository

import ch.tutti.data.model.ad.ContactForm

interface AdReplyRepository {
    suspend fun sendAdReply(contactForm: ContactForm): Result<Unit>
}
