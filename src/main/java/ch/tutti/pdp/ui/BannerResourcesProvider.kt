/*
 * Supplies the layout resource ids for native textlink and partnerbox ad banners.
 */
package ch.tutti.pdp.ui

import ch.tutti.pdp.R

class BannerResourcesProvider {

    fun textlinkLayoutId(): Int {
        return R.layout.ad_native_textlink
    }

    fun partnerboxLayoutId(): Int {
        return R.layout.ad_native_partnerbox
    }
}
