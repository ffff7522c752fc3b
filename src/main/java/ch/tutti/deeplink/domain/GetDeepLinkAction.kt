/*
 * Picks the deep-link outcome from the stored filter configuration and whether the link opened the
 * app's first screen. The SPLASH choice wins if either condition holds.
 */
package ch.tutti.deeplink.domain

import ch.tutti.core.logging.createLogger
import ch.tutti.data.FilterConfigRepository
import io.reactivex.Single

class GetDeepLinkAction(private val filterConfigRepository: FilterConfigRepository) {
    private val logger = createLogger()

    operator fun invoke(isFirstScreen: Boolean): Single<DeepLinkAction> =
        filterConfigRepository.getFilterConfig()
                .map { it.isEmpty() }
                .map {
                    logger.debug("Is first screen $isFirstScreen Empty filter config $")
                    // isFirstScreen true or an empty config gives SPLASH; only false with a
                    // non-empty config gives DIRECT.
                    if (isFirstScreen || it) {
                        DeepLinkAction.SPLASH
                    } else {
                        DeepLinkAction.DIRECT
                    }
                }
                .firstElement()
                .toSingle()
}
