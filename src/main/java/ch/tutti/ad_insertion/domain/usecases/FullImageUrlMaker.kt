/*
 * Builds a big-image URL from a relative path under the environment's content URL. getJustPath
 * strips that prefix again and returns other URLs unchanged.
 */
package ch.tutti.ad_insertion.domain.usecases

import ch.tutti.data.environment.EnvironmentFactory

class FullImageUrlMaker {

    fun createBigImagePath(path: String): String {
        return "${EnvironmentFactory.getEnvironment().contentUrl}/big/$path"
    }

    fun getJustPath(fullUrl: String): String {
        return fullUrl.replace("${EnvironmentFactory.getEnvironment().contentUrl}/big/", "")
    }
}
