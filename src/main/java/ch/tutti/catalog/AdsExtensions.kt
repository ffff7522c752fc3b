/*
 * Picks a random ad group and adds it as "ad_group" custom targeting, either on a request builder
 * or on a built request.
 */
package ch.tutti.catalog

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import java.util.concurrent.ThreadLocalRandom

fun AdManagerAdRequest.Builder.addSplitGroup() {
    addCustomTargeting("ad_group", generateAdomikAdGroup())
}

fun AdManagerAdRequest.addSplitGroup() = customTargeting.putString("ad_group", generateAdomikAdGroup())

/*
 * ad_ex<n>: 0 to 9
 * ad_bc: 10
 * ad_opt: everything else
 */
private fun generateAdomikAdGroup() = with(ThreadLocalRandom.current().nextInt(0, 98)) {
    // nextInt(0, 98) gives 0 to 97: for example 4 gives "ad_ex4", 10 gives "ad_bc", and 50 gives
    // "ad_opt".
    when {
        this in 0..9 -> "ad_ex" + this
        this == 9 || this == 10 -> "ad_bc"
        else -> "ad_opt"
    }
}
