package com.taltator.addapptr.internal.module

/** Keyword targeting and content URL handed to a network with one request. */
data class TargetingInformation(
    val keywordTargetingMap: Map<String, List<String>>?,
    val contentTargetingUrl: String?,
)

/** Targeting set for every placement (by the app or by the rules). */
internal object GlobalTargetingInformation {
    var keywordTargetingMap: Map<String, List<String>>? = null
    var keywordTargetingFromServer: Map<String, List<String>>? = null
    var contentTargetingUrl: String? = null
}
