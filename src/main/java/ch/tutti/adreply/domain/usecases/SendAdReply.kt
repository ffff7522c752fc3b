/*
 * Sends a contact form only when the current session is authenticated, and otherwise fails with
 * UnauthenticatedException without calling the repository. A successful send also triggers the
 * action counter.
 */
package ch.tutti.adreply.domain.usecases

import ch.tutti.adreply.domain.repository.AdReplyRepository
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.common_domain.usecases.CountAction
import ch.tutti.data.model.ad.ContactForm
import kotlinx.coroutines.flow.firstOrNull

class SendAdReply(
    private val adReplyRepository: AdReplyRepository,
    private val sessionRepository: SessionRepository,
    private val countAction: CountAction,
) {
    /**
     * Only the first session emitted is read, and an empty flow falls back to a guest, so nothing
     * is sent.
     */
    suspend operator fun invoke(contactForm: ContactForm): Result<Unit> =
        when (sessionRepository.sessionFlow.firstOrNull() ?: Session.GuestSession) {
            is Session.AuthenticatedSession -> {
                // countAction runs only when the result succeeded, so failed sends are never
                // counted.
                adReplyRepository.sendAdReply(contactForm)
                    .also { if (it.isSuccess) countAction() }
            }

            is Session.GuestSession -> Result.failure(UnauthenticatedException())
        }
}
