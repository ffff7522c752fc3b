/*
 * Verifies a purchase with the promote repository and returns the response value as a successful
 * Result, or the error as Result.failure.
 */
package ch.tutti.promote.domain

import ch.tutti.common_domain.entities.billing.Purchase
import ch.tutti.core.logging.createLogger
import ch.tutti.data.repository.catalog.promote.PromoteRepository

import io.reactivex.Single

class VerifyProduct(
    private val promoteRepository: PromoteRepository
) {

    operator fun invoke(item: Purchase): Single<Result<String>> {
        return promoteRepository
            .verify(item)
            .map { response ->
                val value = response.value
                // The debug log interpolates the Result itself rather than the bare value, so the
                // message shows its Success(...) form.
                Result.success(value).also {
                    createLogger()
                        .debug("Verify payment success. Response: \"$it\"")
                }
            }.onErrorReturn { Result.failure(it) }
    }
}
