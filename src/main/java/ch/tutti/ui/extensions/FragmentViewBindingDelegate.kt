/*
 * Builds a Fragment's view binding on the first read and caches it until the Fragment's view
 * lifecycle is destroyed. The constructor registers observers so that each new view lifecycle
 * clears the cache when it is destroyed. Reads are valid only while a view exists.
 */
package ch.tutti.ui.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingDelegate<T : ViewBinding>(val fragment: Fragment, val viewBindingFactory: (View) -> T) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    init {
        val delegate = this
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver{
            override fun onCreate(owner: LifecycleOwner) {
                // Observing with the Fragment as owner attaches the cleanup observer again for
                // each view the Fragment creates.
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    viewLifecycleOwner.lifecycle.addObserver(object: DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            delegate.binding = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let {
            return it
        }
        // Every state except DESTROYED is at least INITIALIZED, so this rejects reads after the
        // view is destroyed; viewLifecycleOwner itself throws when there is no view.
        if(!fragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                throw IllegalStateException("Should not attempt to get bindings when Fragment views are destroyed.")
        }

        val view = thisRef.requireView()
        return viewBindingFactory(view).also {
            this.binding = it
        }
    }
}
