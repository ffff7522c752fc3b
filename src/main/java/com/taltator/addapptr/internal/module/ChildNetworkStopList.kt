/*
 * Filters out a fixed set of ad networks, but only while the global child-directed flag is set.
 */
package com.taltator.addapptr.internal.module

import androidx.annotation.RestrictTo

import com.taltator.addapptr.AdNetwork

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object ChildNetworkStopList {
    @set:JvmName("setIsChildDirected")
    var isChildDirected: Boolean = false

    private val stopSet = setOf<AdNetwork>(
        AdNetwork.AMAZONHB,
        AdNetwork.APPNEXUS,
        AdNetwork.BLUESTACK,
        AdNetwork.FACEBOOK,
        AdNetwork.FEEDAD,
        AdNetwork.INMOBI,
        AdNetwork.OGURY,
        AdNetwork.SMARTAD,
        AdNetwork.SMARTADSERVERDIRECT,
        AdNetwork.YOC,
        AdNetwork.TEADS
    )

    /**
     * Returns false for every network while isChildDirected is false, so the set takes effect only
     * after the flag is turned on.
     */
    fun shouldSkipNetwork(network: AdNetwork): Boolean {
        return isChildDirected && stopSet.contains(network)
    }
}
