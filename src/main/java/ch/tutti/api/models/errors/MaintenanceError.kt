/*
 * Pairs an optional ActionError with an optional url, and neither has a default, so both must be
 * passed.
 */
package ch.tutti.api.models.errors

data class MaintenanceError(val error: ActionError?, val url: String?)
