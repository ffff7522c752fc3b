/*
 * Adapts FetchFreeBumpCount for RxJava 2 as a Single that emits the available bumps.
 */
package ch.tutti.common_domain.usecases.subscriptions

import ch.tutti.common_domain.entities.AvailableBumps
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

public class FetchFreeBumpCountRx(
    private val fetchFreeBumpCount: FetchFreeBumpCount,
) {
    public operator fun invoke(): Single<AvailableBumps> {
        return rxSingle {
            // getOrThrow rethrows a failure, so the Single signals onError instead of emitting.
            fetchFreeBumpCount().getOrThrow()
        }
    }
}
