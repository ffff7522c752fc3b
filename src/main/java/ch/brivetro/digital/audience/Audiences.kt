/*
 * Holds the audience strings that AudienceCache stores as JSON.
 */
package ch.brivetro.digital.audience

data class Audiences(val audiences: List<String>?)
