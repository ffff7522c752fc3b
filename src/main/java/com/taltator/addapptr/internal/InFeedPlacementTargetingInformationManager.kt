/*
 * Supplies per-network targeting information for an in-feed banner request, read from the request
 * rather than a placement, so the superclass gets null. If the request has a delegate, the
 * delegate decides for each network whether the request's targeting is used. Otherwise the global
 * whitelist decides, and an empty whitelist allows every network.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerRequestDelegate
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation

internal class InFeedPlacementTargetingInformationManager(private val request: BannerRequest?) :
        PlacementTargetingInformationManager(null) {

    override fun getSpecificTargetingInformation(network: AdNetwork): TargetingInformation? {
        if (request == null) {
            if (Logger.isLoggable(Logger.ERROR)) {
                Logger.e(this@InFeedPlacementTargetingInformationManager, "Request is null, cannot get targeting information")
            }
            return null
        }
        val delegate: BannerRequestDelegate? = request.delegate
        val targetingInformation = if (delegate != null) {
            if (delegate.shouldUseTargeting(request, network)) {
                request.targetingInformation
            } else {
                null
            }
        } else {
            if (AdController.networkWhitelistForTargeting.isEmpty() ||
                    AdController.networkWhitelistForTargeting.contains(network)) {
                request.targetingInformation
            } else {
                null
            }
        }
        // A content targeting URL on its own still yields a TargetingInformation, with null
        // targeting data.
        return if (targetingInformation != null || request.contentTargetingUrl != null) {
            TargetingInformation(targetingInformation, request.contentTargetingUrl)
        } else {
            null
        }
    }
}
