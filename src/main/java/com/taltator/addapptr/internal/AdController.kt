package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.internal.config.AdConfig

/**
 * Holds the mediation rules and the placements, and hands each placement the rules that match
 * it (see [PlacementGeneralConfigsHandler]).
 */
internal object AdController {
    /** Networks that may receive targeting; empty means all. */
    val networkWhitelistForTargeting: MutableSet<AdNetwork> = LinkedHashSet()
    val placements: MutableList<PlacementImplementation> = mutableListOf()
    private var rules: ArrayList<AdConfig> = ArrayList()

    fun addPlacement(placement: PlacementImplementation) {
        placements.add(placement)
        PlacementGeneralConfigsHandler.filterAdConfigs(placement, rules)
    }

    fun removePlacement(placement: PlacementImplementation) {
        placements.remove(placement)
    }

    fun applyRules(newRules: List<AdConfig>) {
        rules = ArrayList(newRules)
        for (placement in placements) {
            placement.configs.clear()
            PlacementGeneralConfigsHandler.filterAdConfigs(placement, rules)
        }
    }
}
