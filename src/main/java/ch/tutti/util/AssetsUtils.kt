/*
 * Builds absolute content URLs from the current environment's contentUrl. For example, badge "abc"
 * becomes "<contentUrl>/img/abc-128x128.png".
 */
package ch.tutti.util

import ch.tutti.data.environment.EnvironmentFactory

object AssetsUtils {

    @JvmStatic
    fun getAbsoluteAssetPath(assetName: String): String {
        val environment = EnvironmentFactory.getEnvironment()
        return "${environment.contentUrl}/account_logo/$assetName"
    }

    @JvmStatic
    fun getAbsoluteBadgePath(badgeId: String): String {
        val environment = EnvironmentFactory.getEnvironment()
        return "${environment.contentUrl}/img/$badgeId-128x128.png"
    }
}
