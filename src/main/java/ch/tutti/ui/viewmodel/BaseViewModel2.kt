package ch.tutti.ui.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import ch.tutti.core.logging.createLogger
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.ui.viewmodel.effect.OneTimeEffect
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.launch

import org.slf4j.Logger

/**
 * Abstract ViewModel class enforcing a contract such that the view can only observe the model
 * state, the model can only be changed from the [ViewModelState] and that view event can only be
 * propagated through the [ViewEvent].
 */
abstract class BaseViewModel2<State : ViewModelState, Event : ViewEvent, Effect : ViewModelEffect>(
    initialState: State
) : ViewModel() {

  val logger: Logger by lazy { createLogger() }

  private val _viewState = MutableStateFlow(initialState)
  val viewState: Flow<State> =
      _viewState.onEach { logger.debug("[BASE2] New state emitted: $it") }

  /**
   * No replay and no buffer: emit suspends until collectors take the effect, and an effect emitted
   * with no collector is dropped.
   */
  private val _viewEffects = MutableSharedFlow<Effect>()

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  val effectsChannel: ReceiveChannel<Effect> =
      _viewEffects.buffer(Channel.UNLIMITED).produceIn(viewModelScope)

  val viewEffects = _viewEffects.onEach { logger.debug("[BASE2] New effect emitted: $it") }

  // Events are collected for the lifetime of the view model; each one is handled at most once
  private val _events =
      MutableSharedFlow<OneTimeEffect<Event>>().apply {
        viewModelScope.launch {
          collect { oneTimeEffect ->
            if (!oneTimeEffect.hasBeenHandled) {
              logger.debug("[BASE2] Handling event ${oneTimeEffect.peekContent()}")
              // Each event runs in its own coroutine, so a slow handler does not block later
              // events and handlers may finish out of order.
              viewModelScope.launch { handleViewEvent(oneTimeEffect.peekContent()) }
            }
          }
        }
      }

  /**
   * Enforces the View to propagate its [ViewEvent] to the ViewModel. Interception of the events is
   * done in this method.
   */
  protected abstract suspend fun handleViewEvent(event: Event)

  val currentState: State
    get() = _viewState.value

  @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
  fun onNewState(state: State) {
    // StateFlow skips a state equal to the current one, so re-setting an identical state emits
    // nothing.
    _viewState.value = state
  }

  fun onNewEffect(effect: Effect) {
    viewModelScope.launch { _viewEffects.emit(effect) }
  }

  fun onNewEvent(event: Event) {
    // Wrapping in OneTimeEffect lets the collector skip an event already marked handled.
    viewModelScope.launch { _events.emit(OneTimeEffect(event)) }
  }
}

/**
 * Collection runs only while the owner is at least STARTED, and restarts when it returns, so a
 * state may be delivered again; distinctUntilChanged skips one equal to the last.
 */
fun <T : ViewModelState> Flow<T>.collectState(
    lifecycleOwner: LifecycleOwner,
    onEmit: (T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        this@collectState.flowWithLifecycle(
            lifecycleOwner.lifecycle
        ).distinctUntilChanged().collect(onEmit)
    }
}

/**
 * Unlike collectState, effects are not de-duplicated, so two equal effects in a row both reach
 * onEmit.
 */
fun <T : ViewModelEffect> Flow<T>.collectEffect(
    lifecycleOwner: LifecycleOwner,
    onEmit: (T) -> Unit
) {
    lifecycleOwner.lifecycleScope.launch {
        this@collectEffect.flowWithLifecycle(
            lifecycleOwner.lifecycle
        ).collect { effect -> onEmit(effect) }
    }
}
