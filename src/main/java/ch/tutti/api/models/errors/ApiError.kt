/*
 * Pairs an ErrorEnum with a nullable message, and both are `var`, so they can be reassigned.
 */
package ch.tutti.api.models.errors

data class ApiError(var error: ErrorEnum, var message: String?)
