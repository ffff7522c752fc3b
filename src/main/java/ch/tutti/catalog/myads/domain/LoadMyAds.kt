/*
 * Lists the user's ads, filtered by query, sort order and state, but only once the session check
 * completes.
 */
package ch.tutti.catalog.myads.domain

import ch.tutti.data.model.account.MyAdState
import ch.tutti.data.model.account.SortOrder
import ch.tutti.data.model.ad.personal.PersonalAds
import ch.tutti.data.repository.catalog.personal.PersonalAdsRepository
import ch.tutti.data.repository.catalog.personal.PersonalAdsRequest
import ch.tutti.data.repository.session.SessionRepository
import io.reactivex.Single

internal class LoadMyAds(
    private val sessionRepository: SessionRepository,
    private val personalAdsRepository: PersonalAdsRepository
) {

    operator fun invoke(query: String?, order: SortOrder, stateFilter: MyAdState): Single<PersonalAds> {
        // Single.defer builds the request only after denyUnauthorized completes, so a failing
        // check stops the chain before the repository is ever called.
        return sessionRepository.denyUnauthorized()
            .andThen(Single.defer { personalAdsRepository.list(PersonalAdsRequest(query, order, stateFilter)) })
    }
}
