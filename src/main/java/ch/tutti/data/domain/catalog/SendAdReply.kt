package ch.tutti.data.domain.catalog

import ch.tutti.data.domain.error.ErrorHandlerRx
import ch.tutti.data.model.ad.ContactForm
import ch.tutti.data.repository.catalog.adreply.AdReplyRepository
import io.reactivex.Completable

/**
 * Sends the contact form to the listing's seller.
 */
class SendAdReply(
    private val adReplyRepository: AdReplyRepository,
    private val errorHandler: ErrorHandlerRx
) {
    operator fun invoke(form: ContactForm): Completable =
        errorHandler.handle(adReplyRepository.sendAdReply(form))
}
