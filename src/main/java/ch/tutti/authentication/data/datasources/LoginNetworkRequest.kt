/*
 * Performs the login call and turns its HTTP response into a Result holding either the account
 * info or a typed failure. NetworkRequest is implemented by delegating to simpleNetworkRequest,
 * which is given the connection checker and a lambda. The lambda sends the raw email and password
 * values and parses any error body with Moshi. Success needs both a 2xx status and a non-null
 * body.
 */
package ch.tutti.authentication.data.datasources

import ch.tutti.api.models.accounts.Info2Dto
import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.authentication.data.AuthenticationErrorMessages
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import com.squareup.moshi.Moshi

class LoginNetworkRequest(
    private val api: AuthenticationApi,
    private val connectionChecker: ConnectionChecker,
    private val moshi: Moshi,
) : NetworkRequest<Info2Dto, LoginParams> by simpleNetworkRequest(
    connectionChecker = connectionChecker,
    lambda = { params ->
        val response = api.login(params.email.value, params.password.value)
        when {
            response.isSuccessful && response.body() != null -> Result.success(response.body()!!)
            response.errorBody() != null -> {
                val errorBodyContent = try {
                    moshi.adapter(ErrorBodyDto::class.java).fromJson(response.errorBody()!!.source())
                } catch (e: Exception) {
                    // An unparsable error body gives a bare Exception with no message, so any
                    // server detail is lost.
                    return@simpleNetworkRequest Result.failure(Exception())
                }

                // Field errors take precedence, then breached-password errors, then the plain message
                val exception = errorBodyContent?.parameters
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { parameters ->
                        InvalidLoginFormException(
                            parameters.mapNotNull { dto -> dto.parameter?.let { it to dto.message } }
                                .toMap(),
                        )
                    } ?: when (errorBodyContent?.message?.error) {
                    // This is reached only when the parameters list is missing or empty. Either
                    // code gives a PasswordBreachedException with the server message, or an empty
                    // string if there is none.
                    AuthenticationErrorMessages.ERROR_PASSWORD_RESET_REQUIRED,
                    AuthenticationErrorMessages.ERROR_EXPOSED_CREDENTIALS -> PasswordBreachedException(
                        errorBodyContent?.message?.message ?: ""
                    )
                    else -> errorBodyContent?.message?.message?.let { Exception(it) }
                        ?: Exception(errorBodyContent?.api?.message)
                }
                // Entries with a null parameter were dropped above, so the error map can end up
                // empty.
                Result.failure(exception)
            }
            else -> Result.failure(Exception(response.message()))
        }
    },
)
