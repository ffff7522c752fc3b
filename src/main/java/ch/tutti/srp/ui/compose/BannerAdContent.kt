/*
 * Renders a single displayable banner ad through the shared Ad composable, tagged "banner_ad" so
 * UI tests can find it.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import ch.tutti.advertising.ad.DisplayableAd
import ch.tutti.advertising.compose.Ad

@Composable
internal fun BannerAdContent(
    ad: DisplayableAd,
) {
    run {
        Ad(
            modifier = Modifier.testTag("banner_ad"),
            displayableAd = ad,
        )
    }
}
