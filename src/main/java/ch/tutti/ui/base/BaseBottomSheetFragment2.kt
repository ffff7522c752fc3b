/*
 * Base for bottom-sheet dialogs whose subclass supplies a typed view model; once the view is
 * created, that view model's effects are routed to an overridable handler, and activity results
 * can be held back until the fragment is resumed.
 */
package ch.tutti.ui.base

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import ch.tutti.core.logging.createLogger
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.ui.viewmodel.BaseViewModel2
import ch.tutti.ui.viewmodel.collectEffect
import ch.tutti.ui.viewmodel.effect.ViewModelEffect
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import org.slf4j.Logger

abstract class BaseBottomSheetFragment2<State : ViewModelState, Event : ViewEvent, Effect : ViewModelEffect> :
    BottomSheetDialogFragment {

    /**
     * Created on first access, so the logger is only built for fragments that actually log.
     */
    protected val logger: Logger by lazy { createLogger() }

    constructor() : super()
    constructor(@LayoutRes layoutRes: Int) : super(layoutRes)

    abstract val viewModel: BaseViewModel2<State, Event, Effect>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Effects are collected against viewLifecycleOwner, so the subclass's viewModel must be
        // available by the time the view is created.
        observeViewEffects()
    }

    private fun observeViewEffects() {
        viewModel.viewEffects.collectEffect(viewLifecycleOwner, ::handleEffect)
    }

    /**
     * The default ignores every effect; subclasses override it to react.
     */
    open fun handleEffect(effect: Effect) {}

    /** Delivers the result to [callback] only once this fragment is resumed. */
    fun <I, O> registerForActivityResultWhenResumed(
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>
    ): ActivityResultLauncher<I> {
        // Like registerForActivityResult, this must be called before the fragment is created;
        // withResumed then suspends delivery of a result that arrives while paused until the
        // lifecycle reaches RESUMED.
        return registerForActivityResult(contract) { result ->
            lifecycleScope.launch {
                lifecycle.withResumed { callback.onActivityResult(result) }
            }
        }
    }
}
