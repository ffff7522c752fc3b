package ch.tutti.splash.domain

import ch.tutti.core.data.filterconfig.FilterConfigRepository

import io.reactivex.Completable

/**
 * Domain class to refresh the filter config on the app startup.
 */
class RefreshFilterConfig(
    private val filterConfigRepository: FilterConfigRepository
) {

    /**
     * Errors and threading come straight from the repository, with no handling added here.
     */
    operator fun invoke(): Completable {
        return filterConfigRepository.refreshFilterConfig()
    }
}
