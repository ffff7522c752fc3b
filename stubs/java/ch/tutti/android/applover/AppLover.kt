// Stand-in for the app maker's rating-prompt library (AppLover), not served: it counts named
// events to decide when to ask for a rating; here it records nothing and never prompts.
package ch.tutti.android.applover

import android.content.Context

class AppLover private constructor() {

    fun monitorCustomEvent(context: Context, name: String) = Unit

    companion object {
        private val instance = AppLover()

        @JvmStatic
        fun get(context: Context): AppLover = instance
    }
}
