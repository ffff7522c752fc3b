/*
 * Drives the save-search button. It checks whether a search is already saved to decide between
 * hiding and showing the button, and it creates a saved search while moving the button through
 * shrunk, gone or expanded states. The repository work runs on the io scheduler, and the resulting
 * states reach onNewState on the ui scheduler. Each subscription is added to the inherited
 * disposables.
 */
package ch.tutti.catalog.savedsearch

import ch.tutti.R
import ch.tutti.catalog.savedsearch.domain.SavedSearchExists
import ch.tutti.catalog.savedsearch.event.SavedSearchCreatedEffect
import ch.tutti.catalog.savedsearch.event.state.ButtonStateExpanded
import ch.tutti.catalog.savedsearch.event.state.ButtonStateGone
import ch.tutti.catalog.savedsearch.event.state.ButtonStateShrunk
import ch.tutti.catalog.savedsearch.event.state.CreateSavedSearchViewModelState
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import ch.tutti.core.viewmodel.events.StateBarErrorMessage
import ch.tutti.data.domain.search.CreateSavedSearch
import ch.tutti.data.error.UnauthenticatedException
import ch.tutti.data.model.search.Search
import ch.tutti.data.repository.search.SearchRepository
import ch.tutti.ui.viewmodel.BaseViewModel
import ch.tutti.ui.viewmodel.effect.ViewModelEffect
import io.reactivex.Single
import org.slf4j.Logger

class CreateSavedSearchViewModel(
    private val searchRepository: SearchRepository,
    private val createSearch: CreateSavedSearch,
    private val savedSearchExists: SavedSearchExists,
    private val schedulers: AppSchedulers
) : BaseViewModel() {

    private val logger: Logger = createLogger()

    /**
     * With no argument, the repository's latest search is checked; the search is paired with
     * ButtonStateGone when it is already saved and with ButtonStateExpanded otherwise.
     */
    fun search(search: Search? = null) {
        val targetSearch = search ?: searchRepository.latestSearch

        disposables += Single.just(targetSearch)
            .flatMap {
                // The existence check runs on the io scheduler; a failure is only logged, so no
                // state is emitted for it.
                savedSearchExists(it)
                    .subscribeOn(schedulers.io)
                    .map { alreadyExists ->
                        CreateSavedSearchViewModelState(
                            it,
                            if (alreadyExists) ButtonStateGone() else ButtonStateExpanded()
                        )
                    }
            }
            .observeOn(schedulers.ui)
            .subscribe(
                { onNewState(it) },
                { logger.error("Error checking if saved search sexists", it) }
            )
    }

    /**
     * doOnComplete and doOnError come after observeOn, so they run on the ui scheduler;
     * onErrorComplete swallows the error once it is handled, so subscribe needs no error callback.
     */
    fun createSavedSearch(search: Search) {
        disposables += createSearch(search)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .doOnSubscribe {
                // doOnSubscribe fires when subscribe is called, so the shrunk state is set before
                // the io work starts.
                handleCreateSavedSearchPending(search)
            }
            .doOnComplete {
                handleCreateSavedSearchSuccess(search)
            }
            .doOnError {
                handleCreateSavedSearchError(search, it)
            }
            .onErrorComplete()
            .subscribe()
    }

    private fun handleCreateSavedSearchPending(search: Search) {
        onNewState(CreateSavedSearchViewModelState(search, ButtonStateShrunk()))
    }

    private fun handleCreateSavedSearchSuccess(search: Search) {
        // The created effect is posted before the button is hidden.
        SavedSearchCreatedEffect.post()
        onNewState(CreateSavedSearchViewModelState(search, ButtonStateGone()))
    }

    private fun handleCreateSavedSearchError(search: Search, throwable: Throwable) {
        // The error effect is posted and the button returns to expanded so the user can try again.
        createSavedSearchError(throwable).post()
        onNewState(CreateSavedSearchViewModelState(search, ButtonStateExpanded()))
        logger.error("Error encountered when trying to create saved search", throwable)
    }

    /**
     * An UnauthenticatedException maps to a message with a login action, and any other error maps
     * to a generic retry message.
     */
    private fun createSavedSearchError(throwable: Throwable): ViewModelEffect {
        return when (throwable) {
            is UnauthenticatedException -> StateBarErrorMessage(R.string.login_required_dialog_message, actionResId = R.string.accounts_login)
            else -> StateBarErrorMessage(R.string.error_retry)
        }
    }
}
