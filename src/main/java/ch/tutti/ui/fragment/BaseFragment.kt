/*
 * Base fragment that injects a tracker, preferences and the legacy API provider through Koin, and
 * exposes the host BaseActivity and application. It hides the keyboard on every pause. It calls
 * onCameBack on each start after the first stop, so subclasses can refresh on return.
 * onBackPressed returns false unless a subclass overrides it.
 */
package ch.tutti.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import ch.tutti.TuttiApplication
import ch.tutti.api.LegacyApiProvider
import ch.tutti.api.TuttiApiNew
import ch.tutti.data.preferences.Preferences
import ch.tutti.network.Tracker
import ch.tutti.ui.activity.BaseActivity
import org.koin.android.ext.android.inject

/**
 * Base fragment for improve code reuse.
 */
open class BaseFragment : Fragment() {

    /**
     * Set in onStop and never cleared, so every later onStart counts as a return.
     */
    private var hasBeenStopped = false

    val tracker: Tracker by inject()

    /**
     * Casting throws if the fragment is detached or hosted by another activity type.
     */
    val baseActivity: BaseActivity<*>
        get() = activity as BaseActivity<*>

    val tuttiApplication: TuttiApplication
        get() = TuttiApplication.me()

    /**
     * Reads the provider's api on each access instead of caching it.
     */
    protected val api: TuttiApiNew
        get() = legacyApiProvider.api

    private val preferences: Preferences by inject()

    private val legacyApiProvider: LegacyApiProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        if (hasBeenStopped) {
            onCameBack()
        }
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    override fun onStop() {
        hasBeenStopped = true
        super.onStop()
    }

    fun hideKeyboard() {
        baseActivity.hideKeyboard()
    }

    protected fun finishActivity() {
        if (activity != null) {
            activity!!.finish()
        }
    }

    open fun onBackPressed(): Boolean {
        return false
    }

    protected open fun onCameBack() {}
}
