/*
 * Single-method callback interface that receives a refresh time as a Long.
 */
package com.taltator.addapptr.internal

internal interface BannerRefreshConfigDelegate {
    fun configUpdatedWithRefreshTime(refreshTime: Long)
}
