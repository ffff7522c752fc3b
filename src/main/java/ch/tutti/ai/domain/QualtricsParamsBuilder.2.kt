package ch.tutti.ai.domain

/**
 * Runs the init block against a fresh builder and returns only the resulting map.
 */
internal inline fun qualtricsParams(init: QualtricsParamsBuilder.() -> Unit): Map<String, String> {
    val builder = QualtricsParamsBuilder()
    builder.init()
    return builder.build()
}
