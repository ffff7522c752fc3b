/*
 * Turns GraphQL responses that report an authentication failure into an exception thrown inside
 * the response flow. Each response passes through onEach. Its errors are reduced to a
 * code-to-message map, and a match on the unauthorized code ends the flow with
 * UnauthorizedException.
 */
package ch.tutti.data.api.network.interceptor

import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.api.models.errors.ErrorMessageDto
import ch.tutti.data.api.network.AuthenticationException
import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.interceptor.ApolloInterceptor
import com.apollographql.apollo3.interceptor.ApolloInterceptorChain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

internal class AuthenticationExceptionApolloInterceptor : ApolloInterceptor {

    override fun <D : Operation.Data> intercept(request: ApolloRequest<D>, chain: ApolloInterceptorChain): Flow<ApolloResponse<D>> {
        return chain
            .proceed(request)
            .onEach { response ->
                if (response.hasErrors()) {
                    val errors = extractCodeAndMessages(response)
                    if (errors.contains(ERROR_CODE_UNAUTHORIZED)) {
                        // If several errors share this code, toMap keeps the last one, so the
                        // message carried in the error body is the one from that last error.
                        val (code, message) = ERROR_CODE_UNAUTHORIZED to errors.getValue(ERROR_CODE_UNAUTHORIZED)
                        val errorBody = ErrorBodyDto(message = ErrorMessageDto(code, message))
                        throw AuthenticationException.UnauthorizedException(null, errorBody)
                    }
                }
            }
    }

    /**
     * Errors whose extensions have no code are skipped, and null errors give an empty map, so a
     * response without coded errors never throws.
     */
    private fun <D : Operation.Data> extractCodeAndMessages(response: ApolloResponse<D>) =
        response.errors?.mapNotNull { error -> error.extensions?.get("code")?.toString()?.let { code -> code to error.message } }
            ?.toMap()
            .orEmpty()

    companion object {
        private const val ERROR_CODE_UNAUTHORIZED = "ERROR_AUTHENTICATION_FAILED"
    }
}
