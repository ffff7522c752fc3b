/*
 * Connects a BaseViewModel2 to Compose. One function exposes the view state as Compose State, and
 * the other runs a callback for each effect, tied to a lifecycle owner.
 */
package ch.tutti.ui.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.ui.viewmodel.BaseViewModel2
import ch.tutti.ui.viewmodel.collectEffect
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

@Composable
fun <T : ViewModelState, P : ViewEvent, S : ViewModelEffect> BaseViewModel2<T, P, S>.collectViewState(): State<T> {
    val model = this
    // Collection follows the lifecycle, and currentState is the value returned until the flow
    // delivers its first item.
    return model.viewState.collectAsStateWithLifecycle(model.currentState)
}

@Composable
fun <T : ViewModelState, P : ViewEvent, S : ViewModelEffect> BaseViewModel2<T, P, S>.DoOnEffect(
    owner: LifecycleOwner? = LocalLifecycleOwner.current,
    onEffect: (effect: S) -> Unit,
) {
    val model = this
    // Keyed on Unit, so this starts once when it enters composition and keeps the first owner and
    // callback; a null owner ends it without collecting anything.
    LaunchedEffect(Unit) {
        model.viewEffects.collectEffect(lifecycleOwner = owner ?: return@LaunchedEffect) { onEffect(it) }
    }
}
