/*
 * Maps ErrorCodes strings from the schema to constants, with UNKNOWN__ catching unlisted values.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.EnumType

// Generated `ErrorCodes` enum constants
enum class ErrorCodes(val rawValue: String) {
	ERROR_AUTHENTICATION_FAILED(rawValue = "ERROR_AUTHENTICATION_FAILED"),
	UNKNOWN__("UNKNOWN__");

	companion object {
		val type = EnumType("ErrorCodes", listOf("ERROR_AUTHENTICATION_FAILED"))

		fun knownValues(): Array<ErrorCodes> {
			return arrayOf(ERROR_AUTHENTICATION_FAILED)
		}

		fun safeValueOf(rawValue: String): ErrorCodes {
			// A string such as "OTHER" matches nothing and yields UNKNOWN__, which knownValues
			// omits.
			return values().find { it.rawValue == rawValue } ?: UNKNOWN__
		}
	}
}
