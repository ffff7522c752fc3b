/*
 * Adapts a one-argument lambda to LiveData's Observer, passing every change straight to it. Two
 * observers compare equal whenever both are FunctionAdapters whose delegate is the same lambda,
 * and the hash matches that lambda's hash.
 */
package ch.tutti.core.livedata

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class ExtensionsObserver2(private val function: (Function1<Any?, Unit>)) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is Observer<*>) return false
        if (other !is FunctionAdapter) return false
        return getFunctionDelegate() == other.functionDelegate
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
