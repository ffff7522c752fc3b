/*
 * Marks fullscreen ads that are rewarded videos and gives them one shared tag string.
 */
package com.taltator.addapptr.internal.ad

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
abstract class RewardedVideoAd : FullscreenAd() {

    companion object {
        const val REWARDED_VIDEO_TAG = "RewardedVideo"
    }
}
