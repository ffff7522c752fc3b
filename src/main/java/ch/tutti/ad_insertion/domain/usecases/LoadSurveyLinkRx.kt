/*
 * Decides whether a survey should follow a listing confirmation and, if so, builds its link. The
 * confirmation is checked first, then the survey URL is fetched from remote config on the io
 * scheduler. Finally it is combined with parameters from the confirmation and the current
 * subscription. The Maybe completes empty when the check fails or the URL is null or empty.
 */
package ch.tutti.ad_insertion.domain.usecases

import ch.tutti.ad_insertion.domain.qualtricsParams
import ch.tutti.common_domain.entities.adinsertion.SurveyLink
import ch.tutti.common_domain.entities.promote.ConfirmationInfo
import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.common_domain.usecases.subscriptions.GetCurrentSubscription
import ch.tutti.core.rx.AppSchedulers
import io.reactivex.Maybe
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

class LoadSurveyLinkRx(
    private val getCurrentSubscription: GetCurrentSubscription,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val schedulers: AppSchedulers,
) {

    operator fun invoke(confirmationInfo: ConfirmationInfo): Maybe<SurveyLink> {
        // shouldLoadSurvey runs eagerly when invoke is called, not when the Maybe is subscribed.
        return Single.just(shouldLoadSurvey(confirmationInfo))
            .filter { it }
            .flatMap {
                // orEmpty turns a null URL into "", so the next filter drops a missing URL and an
                // empty one alike.
                rxSingle { remoteConfigRepository.getQualtricsSurveyUrl().orEmpty() }
                    .subscribeOn(schedulers.io)
                    .filter { it.isNotEmpty() }
            }
            .map { url ->
                SurveyLink(
                    url,
                    qualtricsParams {
                        item { confirmationInfo.item }
                        promotionOption { confirmationInfo.promotionOption }
                        paymentMethod { confirmationInfo.paymentMethod }
                        subscription { getCurrentSubscription() }
                    }
                )
            }
    }

    private fun shouldLoadSurvey(confirmationInfo: ConfirmationInfo): Boolean {
        // A new listing of type "sell" passes, while any edit fails; null legacyItemFields
        // compares unequal to both types and also fails.
        return confirmationInfo.isEditMode.not() &&
                (confirmationInfo.item.legacyItemFields?.type == "sell" || confirmationInfo.item.legacyItemFields?.type == "let")
    }
}
