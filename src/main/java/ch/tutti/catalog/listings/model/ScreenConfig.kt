/*
 * Works out which banner sizes fit the device's screen height in dp, and adds the fluid size when
 * the LI_FLUID_BANNER flag is on.
 */
package ch.tutti.catalog.listings.model

import android.content.Context
import ch.tutti.data.fflag.FeatureFlagProvider
import com.google.android.gms.ads.AdSize
import kotlin.math.max

internal class ScreenConfig(screenHeight: Int, featureFlagProvider: FeatureFlagProvider) {

    companion object {

        fun create(context: Context, featureFlagProvider: FeatureFlagProvider) = ScreenConfig(
            screenHeight = context.resources.configuration.screenHeightDp,
            featureFlagProvider = featureFlagProvider,
        )
    }

    val supportedAdSizes: Array<AdSize>

    /**
     * The cap is never below the medium rectangle height, so on a short screen that size and every
     * shorter one stay allowed.
     */
    private val maxAllowedHeight = max(screenHeight, AdSize.MEDIUM_RECTANGLE.height)

    init {
        // FLUID is appended after filtering, so it never goes through the height check.
        supportedAdSizes = if (featureFlagProvider.isFeatureEnabled("LI_FLUID_BANNER")) {
            calculateAdSize() + AdSize.FLUID
        } else {
            calculateAdSize()
        }
    }

    /**
     * Keeps the fixed sizes whose height fits the cap, in this order; e.g. a 500 dp screen drops
     * only 300x600.
     */
    private fun calculateAdSize(): Array<AdSize> =
        listOf(
            AdSize.BANNER,
            AdSize(320, 160),
            AdSize(320, 416),
            AdSize.MEDIUM_RECTANGLE,
            AdSize(300, 600),
        )
            .filter { adSize -> adSize.height <= maxAllowedHeight }
            .toTypedArray()
}
