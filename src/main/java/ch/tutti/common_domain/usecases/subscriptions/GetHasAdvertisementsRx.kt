/*
 * Adapts the ad-visibility Flow from GetHasAdvertisements into an RxJava 2 Observable that passes
 * each value through as emitted.
 */
package ch.tutti.common_domain.usecases.subscriptions

import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable

class GetHasAdvertisementsRx(private val getHasAdvertisements: GetHasAdvertisements) {

    operator fun invoke(): Observable<Boolean> {
        return getHasAdvertisements()
            .asObservable()
    }

}
