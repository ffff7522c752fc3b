/*
 * Produces a survey link after an ad is inserted, or completes empty. Eligibility is judged from
 * confirmationInfo. The survey URL is then read from remote config on the io scheduler, and a
 * blank URL is dropped. The URL is paired with parameters built from the item, the promotion, the
 * payment method and the current subscription.
 */
package ch.tutti.ai.domain

import ch.tutti.ai.model.ConfirmationInfo
import ch.tutti.common_domain.entities.adinsertion.SurveyLink
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.config.RemoteConfigRepository
import ch.tutti.data.repository.subscription.SubscriptionRepository
import io.reactivex.Maybe
import io.reactivex.Single

class LoadSurveyLink(
    val confirmationInfo: ConfirmationInfo,
    val subscriptionRepository: SubscriptionRepository,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val schedulers: AppSchedulers,
) {
    operator fun invoke(): Maybe<SurveyLink> =
        Single.just(shouldLoadSurvey())
            .filter { it }
            .flatMap {
                remoteConfigRepository
                    .getQualtricsSurveyUrl()
                    .subscribeOn(schedulers.io)
                    .filter { it.isNotEmpty() }
            }
            .map {
                SurveyLink(
                    it,
                    qualtricsParams {
                        item { confirmationInfo.item }
                        promotionOption { confirmationInfo.promotionOption }
                        paymentMethod { confirmationInfo.paymentMethod }
                        // The subscription is read only when the URL arrives, not when invoke is
                        // called.
                        subscription { subscriptionRepository.subscription }
                    }
                )
            }

    /**
     * Only ads of type "sell" or "let" that are not being edited qualify. Edit mode wins even for
     * "sell".
     */
    private fun shouldLoadSurvey(): Boolean =
        when {
            confirmationInfo.isEditMode -> false
            confirmationInfo.item.type == "sell" -> true
            confirmationInfo.item.type == "let" -> true
            else -> false
        }
}
