/*
 * Maps Language codes DE, EN, FR and IT to constants, with UNKNOWN__ catching any other value.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.EnumType

// Generated `Language` enum constants
enum class Language(val rawValue: String) {
	DE(rawValue = "DE"),
	EN(rawValue = "EN"),
	FR(rawValue = "FR"),
	IT(rawValue = "IT"),
	UNKNOWN__("UNKNOWN__");

	companion object {
		val type = EnumType("Language", listOf("DE", "EN", "FR", "IT"))

		fun knownValues(): Array<Language> {
			return arrayOf(DE, EN, FR, IT)
		}

		fun safeValueOf(rawValue: String): Language {
			// Matching is case-sensitive, so "de" matches nothing and returns UNKNOWN__, as does
			// "ES".
			return values().find { it.rawValue == rawValue } ?: UNKNOWN__
		}
	}
}
