/*
 * Groups an optional API error and message error with parameter errors, which default to an empty
 * list.
 */
package ch.tutti.api.models.errors

data class ErrorBody(
    val api: ApiError? = null,
    val message: ErrorMessage? = null,
    val parameters: List<ErrorParameter> = listOf()
)
