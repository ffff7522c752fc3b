/*
 * Provides a base fragment that routes a typed view model's one-off effects to an overridable
 * handler and lets subclasses register activity results that are delivered only once resumed.
 * After the view exists, effects are collected and passed to handleEffect. Subclasses must supply
 * viewModel before onViewCreated runs.
 */
package ch.tutti.ui.base

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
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

abstract class BaseFragment2<State : ViewModelState, Event : ViewEvent, Effect : ViewModelEffect> : Fragment {
    protected val logger: Logger by lazy { createLogger(this) }

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    abstract val viewModel: BaseViewModel2<State, Event, Effect>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewEffects()
    }

    private fun observeViewEffects() {
        // Uses viewLifecycleOwner, which is only available once the view has been created, which
        // is why this runs from onViewCreated.
        viewModel.viewEffects.collectEffect(viewLifecycleOwner, ::handleEffect)
    }

    /**
     * By default every effect is ignored; subclasses override this to react.
     */
    open fun handleEffect(effect: Effect) = Unit

    /**
     * Register for activity result using [ActivityResultContract] when lifecycle state is at least [Lifecycle.State.RESUMED].
     */
    fun <I, O> registerForActivityResultWhenResumed(
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>
    ): ActivityResultLauncher<I> = registerForActivityResult(contract) { output ->
        lifecycleScope.launch {
            // Suspends until the lifecycle is at least resumed, then runs the callback; if the
            // lifecycle is destroyed first, the callback does not run.
            lifecycle.withResumed {
                callback.onActivityResult(output)
            }
        }
    }
}
