package com.taltator.addapptr.internal

import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

/** Real-time-auction rules of one priority, tried together. */
internal class CombinedRtaAdConfig(override val priority: Int) : AbstractAdConfig(priority, 0) {
    val adConfigs: MutableList<AdConfig> = mutableListOf()

    fun addConfig(config: AdConfig) {
        adConfigs.add(config)
    }
}
