/*
 * Reads the forced login group from remote config; the returned Result is always a success, and
 * any thrown exception propagates.
 */
package ch.tutti.common_domain.usecases

import ch.tutti.common_domain.repositories.RemoteConfigRepository

class GetForcedLoginGroup(
    private val remoteConfigRepository: RemoteConfigRepository,
) {
    suspend operator fun invoke(): Result<RemoteConfigRepository.ForcedLoginGroup> =
        Result.success(remoteConfigRepository.forcedLoginGroup())
}
