/*
 * Common shape of every ad here: the view to show and a destroy call that releases it.
 */
package ch.tutti.advertising.ad

import android.view.View

interface DisplayableAd {
    fun destroy()
    val view: View
}
