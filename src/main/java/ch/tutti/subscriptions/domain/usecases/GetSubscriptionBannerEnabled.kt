/*
 * Reports whether remote config enables the subscription banner, passing the repository's answer
 * through unchanged.
 */
package ch.tutti.subscriptions.domain.usecases

import ch.tutti.common_domain.repositories.RemoteConfigRepository

internal class GetSubscriptionBannerEnabled(
    private val remoteConfigRepository: RemoteConfigRepository,
) {

    suspend operator fun invoke(): Boolean =
        remoteConfigRepository.isSubscriptionBannerEnabled()
}
