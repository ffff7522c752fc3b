/*
 * Clears the my-ads repository cache lazily: the reset runs only when the returned Completable is
 * subscribed.
 */
package ch.tutti.splash.domain

import ch.tutti.li.myads.repository.MyAdsRepository

import io.reactivex.Completable

internal class ResetMyAds(
    private val myAdsRepository: MyAdsRepository
) {

    operator fun invoke(): Completable {
        return Completable.fromAction {
            myAdsRepository.resetCache()
        }
    }
}
