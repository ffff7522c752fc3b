/*
 * Builds this screen's first view state from the confirmation info, then opens three subscriptions
 * once view events are wired. A close click counts a rating action before emitting CloseScreen. A
 * loaded survey link replaces the view state. Fetched ad placements are emitted as a
 * LoadAdViewModelEffect. Each subscription is held in disposables, and currentState expects the
 * view state to be an InitializedState.
 */
package ch.tutti.ai.viewmodel

import ch.tutti.R
import ch.tutti.ai.domain.FetchAdPlacements
import ch.tutti.ai.domain.LoadSurveyLink
import ch.tutti.ai.domain.MapConfirmationResponse
import ch.tutti.ai.events.AdSavedState
import ch.tutti.ai.events.CloseScreen
import ch.tutti.ai.events.InitializedState
import ch.tutti.ai.events.InternalState
import ch.tutti.ai.events.LoadAdViewModelEffect
import ch.tutti.ai.model.ConfirmationInfo
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.view.events.ViewClickEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.repository.rating.AppRatingRepository
import ch.tutti.ui.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class AdSavedViewModel(
    confirmationInfo: ConfirmationInfo,
    mapConfirmationResponse: MapConfirmationResponse,
    private val loadSurveyLink: LoadSurveyLink,
    private val fetchAdPlacements: FetchAdPlacements,
    private val appRatingRepository: AppRatingRepository,
    private val schedulers: AppSchedulers
) : BaseViewModel() {

    private val logger = createLogger()

    init {
        // The mapper's result is destructured into the two InternalState fields; setting the state
        // in init means currentState can be read once the survey link arrives.
        val (first, second) = mapConfirmationResponse.invoke(confirmationInfo)
        mutableViewState.value = AdSavedState.Initialized(
            InternalState(first, second)
        )
    }

    override fun setupViewEvents(viewEvents: Observable<ViewEvent>) {
        super.setupViewEvents(viewEvents)
        disposables.add(registerCloseScreenDisposable(viewEvents))
        // The survey and ad subscriptions do not use viewEvents, so each call to setupViewEvents
        // starts both requests again.
        disposables.add(registerSurveyDisposable())
        disposables.add(registerAdPlacementDisposable())
    }

    private fun registerCloseScreenDisposable(viewEvents: Observable<ViewEvent>): Disposable =
        viewEvents
            .ofType(ViewClickEvent::class.java)
            .filter { it.viewId == android.R.id.home || it.viewId == R.id.closeMenuItem }
            .flatMapCompletable {
                // The screen closes only after the rating action count completes; if countAction
                // errors, the error is logged and the screen still closes.
                appRatingRepository.countAction()
                    .subscribeOn(schedulers.io)
                    .observeOn(schedulers.ui)
                    .doOnError { e -> logger.error("Error counting rating action", e) }
                    .onErrorComplete()
                    .doOnComplete { mutableViewEffects.value = CloseScreen }
            }
            .subscribe()

    private fun registerSurveyDisposable(): Disposable =
        loadSurveyLink()
            .observeOn(schedulers.ui)
            .subscribe(
                { link -> mutableViewState.value = AdSavedState.SurveyLoaded(currentState.copy(surveyLink = link)) },
                { e -> logger.error("Error loading Qualtrics survey", e) }
            )

    private fun registerAdPlacementDisposable(): Disposable =
        fetchAdPlacements()
            .observeOn(schedulers.ui)
            .subscribe(
                { (first, second) ->
                    mutableViewEffects.value = LoadAdViewModelEffect(first, second)
                },
                { e -> logger.error("Error fetching ads", e) }
            )

    /**
     * The cast throws if the view state is null or not an InitializedState.
     */
    private val currentState: InternalState
        get() = (viewState.value as InitializedState).state
}
