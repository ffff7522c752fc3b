/*
 * Exposes the PDP native-ads remote-config flag as an RxJava Single.
 */
package ch.tutti.pdp.domain

import ch.tutti.common_domain.repositories.RemoteConfigRepository

import io.reactivex.Single

import kotlinx.coroutines.rx2.rxSingle

class GetShouldShowPdpNativeAdsRx(
    private val remoteConfigRepository: RemoteConfigRepository,
) {
    /**
     * Every subscription reads the repository anew, and nothing is cached.
     */
    operator fun invoke(): Single<Boolean> =
        rxSingle {
            remoteConfigRepository.showPdpNativeAds()
        }
}
