package ch.tutti.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.ui.viewmodel.effect.LiveEffect
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Abstract ViewModel class enforcing a contract such that the view can only observe the model
 * state, the model can only be changed from the [ViewModelState] and that view event can only be
 * propagated through the [ViewEvent].
 */
abstract class BaseViewModel : ViewModel() {

  protected val disposables = CompositeDisposable()

  val mutableViewState = MutableLiveData<ViewModelState>()
  val viewState: LiveData<ViewModelState>
    get() = mutableViewState

  protected val mutableViewEffects = LiveEffect<ViewModelEffect>()
  val viewEffects: LiveData<ViewModelEffect>
    get() = mutableViewEffects

  /**
   * Enforces the View to propagate its [ViewEvent] to the ViewModel. Interception of the events is
   * to be done in this method.
   */
  open fun setupViewEvents(viewEvents: Observable<ViewEvent>) {}

  protected fun onNewState(state: ViewModelState) {
    // Setting value must happen on the main thread; LiveData keeps only the latest state for new
    // observers.
    mutableViewState.value = state
  }

  protected fun onNewEffect(effect: ViewModelEffect) {
    // Effects go through LiveEffect rather than plain LiveData so they are not meant to be
    // replayed like state.
    mutableViewEffects.value = effect
  }

  /**
   * Same as onNewEffect, written as an extension so subclasses can call effect.post().
   */
  protected fun ViewModelEffect.post() {
    mutableViewEffects.value = this
  }

  override fun onCleared() {
    super.onCleared()
    // Cancels and forgets every subscription added by subclasses, so no Rx callback reaches a
    // cleared view model; clear() keeps the container usable, unlike dispose().
    disposables.clear()
  }
}
