/*
 * Base for plain dialog fragments with the same contract as the bottom-sheet base: a subclass
 * provides a typed view model, its effects reach handleEffect once the view exists, and activity
 * results can be delayed until the fragment is resumed.
 */
package ch.tutti.ui.base

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import ch.tutti.core.logging.createLogger
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.ui.viewmodel.BaseViewModel2
import ch.tutti.ui.viewmodel.collectEffect
import ch.tutti.ui.viewmodel.effect.ViewModelEffect
import kotlinx.coroutines.launch
import org.slf4j.Logger

abstract class BaseDialogFragment2<State : ViewModelState, Event : ViewEvent, Effect : ViewModelEffect> :
    DialogFragment {

    /**
     * Built lazily on first use rather than at construction.
     */
    protected val logger: Logger by lazy { createLogger() }

    constructor() : super()
    constructor(@LayoutRes layoutRes: Int) : super(layoutRes)

    abstract val viewModel: BaseViewModel2<State, Event, Effect>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the view lifecycle exists; effect collection is bound to
        // viewLifecycleOwner, not the fragment itself.
        observeViewEffects()
    }

    private fun observeViewEffects() {
        viewModel.viewEffects.collectEffect(viewLifecycleOwner, ::handleEffect)
    }

    /**
     * No-op unless overridden, so unhandled effects are silently dropped.
     */
    open fun handleEffect(effect: Effect) {}

    /** Delivers the result to [callback] only once this fragment is resumed. */
    fun <I, O> registerForActivityResultWhenResumed(
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>
    ): ActivityResultLauncher<I> {
        // Registration follows the usual rule of happening before the fragment is created; the
        // callback runs inside withResumed, and if the lifecycle is destroyed before resuming it
        // never runs.
        return registerForActivityResult(contract) { result ->
            lifecycleScope.launch {
                lifecycle.withResumed { callback.onActivityResult(result) }
            }
        }
    }
}
