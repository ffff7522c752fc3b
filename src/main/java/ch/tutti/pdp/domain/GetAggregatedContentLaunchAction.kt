/*
 * Translates the remote-config aggregated-content destination into the matching UI launch action:
 * WEBVIEW opens in a webview, BROWSER in the browser.
 */
package ch.tutti.pdp.domain

import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.common_domain.repositories.RemoteConfigRepository.AggregatedContentDestination
import ch.tutti.pdp.ui.AggregatedContentLaunchAction

class GetAggregatedContentLaunchAction(
    private val remoteConfigRepository: RemoteConfigRepository,
) {
    /**
     * This when has no else branch, so a new destination value fails to compile until a branch is
     * added here.
     */
    suspend operator fun invoke(): AggregatedContentLaunchAction =
        when (remoteConfigRepository.getAggregatedContentDestination()) {
            AggregatedContentDestination.WEBVIEW -> AggregatedContentLaunchAction.OPEN_IN_WEBVIEW
            AggregatedContentDestination.BROWSER -> AggregatedContentLaunchAction.OPEN_IN_BROWSER
        }
}
