/*
 * Declares the contract for deriving a SplashLaunchType from a launching Intent.
 */
package ch.tutti.splash.ui

import android.content.Intent
import ch.tutti.splash.domain.entity.SplashLaunchType

interface SplashLaunchTypeExtractor {
    fun fromIntent(intent: Intent): SplashLaunchType
}
