/*
 * Bridges the Rx native-ads flag back to a coroutine, suspending until ShouldShowObserver resumes
 * it with success or failure.
 */
package ch.tutti.pdp.domain

import kotlinx.coroutines.suspendCancellableCoroutine

class GetShouldShowPdpNativeAds(
    private val getShouldShowPdpNativeAdsRx: GetShouldShowPdpNativeAdsRx,
) {
    suspend operator fun invoke(): Result<Boolean> =
        suspendCancellableCoroutine { cont ->
            getShouldShowPdpNativeAdsRx().subscribe(ShouldShowObserver(cont))
        }
}
