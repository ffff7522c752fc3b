/*
 * Fetches the forms grouping specs from remote config and wraps them in a successful Result;
 * exceptions are thrown, not captured.
 */
package ch.tutti.common_domain.usecases

import ch.tutti.common_domain.entities.FormsGroupingSpecs
import ch.tutti.common_domain.repositories.RemoteConfigRepository

class GetFormsGroupings(private val remoteConfigRepository: RemoteConfigRepository) {
    suspend operator fun invoke(): Result<FormsGroupingSpecs> {
        return Result.success(remoteConfigRepository.getFormsGrouping())
    }
}
