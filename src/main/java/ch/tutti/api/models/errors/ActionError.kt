/*
 * Pairs an ActionErrorEnum code with a message, and both must be given.
 */
package ch.tutti.api.models.errors

data class ActionError(val code: ActionErrorEnum, val message: String)
