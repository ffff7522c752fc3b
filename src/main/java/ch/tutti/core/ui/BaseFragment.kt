package ch.tutti.core.ui

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import ch.tutti.core.logging.createLogger
import com.trello.rxlifecycle2.components.support.RxFragment
import kotlinx.coroutines.launch
import org.slf4j.Logger

/**
 * Base class for all fragments using Rx to dispose subscriptions
 */
open class BaseFragment : RxFragment() {

    protected val logger: Logger = createLogger()

    /**
     * Replacement for registerForActivityResult that delivers the result to [callback]
     * only once the fragment's lifecycle is at least resumed.
     */
    fun <I, O> registerForActivityResultWhenResumed(
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>
    ): ActivityResultLauncher<I> {
        // Must be called before the fragment is created, like registerForActivityResult itself,
        // since the launcher is registered through it.
        return super.registerForActivityResult(contract) { result ->
            lifecycleScope.launch {
                // withResumed suspends until the lifecycle is resumed; if the lifecycle is
                // destroyed first, lifecycleScope is cancelled and the callback never runs.
                lifecycle.withResumed { callback.onActivityResult(result) }
            }
        }
    }
}
