/*
 * Wraps the raw survey token string in a distinct inline value type.
 */
package ch.tutti.common_domain.entities.survey

@JvmInline
value class SurveyToken(val value: String) {

}
