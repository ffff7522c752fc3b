/*
 * Sends a voucher promotion request and reduces the outcome to a Result with no payload. Any
 * repository error becomes Result.failure, so the returned Single does not error.
 */
package ch.tutti.promote.domain

import ch.tutti.data.repository.catalog.promote.PromoteRepository
import ch.tutti.data.repository.catalog.promote.PromoteRequest

import io.reactivex.Single

class PromoteWithVoucher(
    private val promoteRepository: PromoteRepository
) {

    operator fun invoke(promoteRequest: PromoteRequest): Single<Result<Unit>> {
        return promoteRepository.promote(promoteRequest)
            .map { Result.success(Unit) }
            .onErrorReturn { Result.failure(it) }
    }
}
