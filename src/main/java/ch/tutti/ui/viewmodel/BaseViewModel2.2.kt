package ch.tutti.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.ui.viewmodel.effect.ViewModelEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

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
