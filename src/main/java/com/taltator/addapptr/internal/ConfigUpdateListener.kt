/*
 * Single-method callback for a PlacementConfig, which the banner cache uses to update frequency
 * capping.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.internal.config.PlacementConfig

internal interface ConfigUpdateListener {
    fun onConfigUpdated(placementConfig: PlacementConfig)
}
