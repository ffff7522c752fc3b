/*
 * Maps the GraphQL enum PlacementsAdVariant to Kotlin constants, with a fallback constant for raw
 * values this client does not list.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.EnumType

enum class PlacementsAdVariant(val rawValue: String) {
    GOLDBACH("GOLDBACH"),
    SMG("SMG"),
    /**
     * Auto generated constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        val type: EnumType = EnumType("PlacementsAdVariant", listOf("GOLDBACH", "SMG"))
        fun safeValueOf(rawValue: kotlin.String): PlacementsAdVariant {
            // Matching on rawValue is exact and case-sensitive, so anything else, such as "smg",
            // yields UNKNOWN__.
            return values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
        }

        fun knownValues(): Array<PlacementsAdVariant> {
            return arrayOf(
                GOLDBACH,
                SMG
            )
        }
    }
}
