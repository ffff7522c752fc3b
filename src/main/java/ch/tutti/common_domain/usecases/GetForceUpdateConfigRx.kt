/*
 * Converts the force-update config flow into an RxJava Observable, which collects the flow only
 * while it is subscribed.
 */
package ch.tutti.common_domain.usecases

import ch.tutti.common_domain.entities.ForceUpdateConfig
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable

class GetForceUpdateConfigRx(private val getForceUpdateConfig: GetForceUpdateConfig) {
    operator fun invoke(): Observable<ForceUpdateConfig> {
        return getForceUpdateConfig().asObservable()
    }
}
