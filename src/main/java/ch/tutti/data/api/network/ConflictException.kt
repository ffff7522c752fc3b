/*
 * Network failure wrapping the HTTP exception plus an optional action error payload.
 */
package ch.tutti.data.api.network

import ch.tutti.api.models.errors.ActionErrorDto
import retrofit2.HttpException

data class ConflictException(val error: HttpException, val userMessage: ActionErrorDto? = null) : NetworkException(error)
