/*
 * Wraps a Google search ad view as a SearchAd; destroying it destroys that view.
 */
package ch.tutti.advertising.ad

import com.google.android.gms.ads.search.SearchAdView

data class AfsAd(override val view: SearchAdView) : SearchAd {
    override fun destroy() = view.destroy()
}
