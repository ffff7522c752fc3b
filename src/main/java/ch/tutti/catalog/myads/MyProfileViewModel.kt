/*
 * Turns view events into profile states. A ViewCreated event starts a load only while the state is
 * still Uninitialized, and every LoadProfile event starts another load. Both paths first set
 * Loading, then map the loaded profile to Updated or the failure to Error. The result is switched
 * to the UI scheduler and handed to onNewState.
 */
package ch.tutti.catalog.myads

import ch.tutti.catalog.myads.domain.LoadMyProfile
import ch.tutti.catalog.myads.event.MyAdsViewEvent
import ch.tutti.catalog.myads.event.MyProfileState
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.ui.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

internal class MyProfileViewModel(
    private val loadMyProfile: LoadMyProfile,
    private val schedulers: AppSchedulers,
) : BaseViewModel() {

    init {
        // Starting at Uninitialized is what lets the first ViewCreated pass the filter in
        // registerInitialLoadDisposable.
        mutableViewState.value = MyProfileState.Uninitialized
    }

    override fun setupViewEvents(viewEvents: Observable<ViewEvent>) {
        super.setupViewEvents(viewEvents)
        disposables += registerInitialLoadDisposable(viewEvents)
        disposables += registerLoadDisposable(viewEvents)
    }

    private fun registerInitialLoadDisposable(viewEvents: Observable<ViewEvent>): Disposable {
        return viewEvents
            .ofType(MyAdsViewEvent.ViewCreated::class.java)
            .filter { mutableViewState.value is MyProfileState.Uninitialized }
            .doOnNext { mutableViewState.value = MyProfileState.Loading }
            .flatMapSingle { loadMyProfile() }
            .map<MyProfileState> { MyProfileState.Updated(it) }
            .onErrorReturn(::mapError)
            .observeOn(schedulers.ui)
            .subscribe(::onNewState, ::onError)
    }

    private fun mapError(e: Throwable): MyProfileState.Error {
        return MyProfileState.Error(e)
    }

    /**
     * Only logs the error and leaves the view state as it was.
     */
    private fun onError(e: Throwable) {
        createLogger().error("Error fetching profile", e)
    }

    private fun registerLoadDisposable(viewEvents: Observable<ViewEvent>): Disposable {
        return viewEvents
            .ofType(MyAdsViewEvent.LoadProfile::class.java)
            .doOnNext { mutableViewState.value = MyProfileState.Loading }
            .flatMapSingle {
                // Errors are mapped inside the flatMapSingle, so a failed load emits Error without
                // ending the outer stream, and later LoadProfile events still load.
                loadMyProfile()
                    .map<MyProfileState> { MyProfileState.Updated(it) }
                    .onErrorReturn(::mapError)
            }
            .observeOn(schedulers.ui)
            .subscribe(::onNewState, ::onError)
    }
}
