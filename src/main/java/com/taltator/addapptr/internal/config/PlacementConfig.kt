package com.taltator.addapptr.internal.config

/** Frequency caps of a placement from the rules (0 = no cap). */
data class PlacementConfig(
    val maxImpressionsPerSession: Int = 0,
    val maxImpressionsPerDay: Int = 0,
    val maxImpressionsPerHour: Int = 0,
    val maxImpressionsPerWeek: Int = 0,
    val maxImpressionPerMonth: Int = 0,
    val minTimeBetweenImpressions: Int = 0,
)
