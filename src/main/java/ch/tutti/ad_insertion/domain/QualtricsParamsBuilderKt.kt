package ch.tutti.ad_insertion.domain

/**
 * Each call uses a fresh builder, so defaults and earlier values are never carried over.
 */
internal fun qualtricsParams(init: QualtricsParamsBuilder.() -> Unit) = QualtricsParamsBuilder()
    .apply { init() }
    .build()
