/*
 * Sends a registration call through the authentication API and turns the HTTP response into a
 * Result: the body's message on success, or an exception chosen from the Moshi-parsed error body
 * on failure. The NetworkRequest contract is delegated to simpleNetworkRequest, which receives
 * this lambda and the connection checker.
 */
package ch.tutti.authentication.data.datasources

import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class RegisterNetworkRequest(
    private val api: AuthenticationApi,
    private val connectionChecker: ConnectionChecker,
    private val moshi: Moshi,
) : NetworkRequest<ResponseMessage, RegistrationParams> by simpleNetworkRequest({ params ->
    val response = api.register(
        params.email.value,
        params.password.value,
        params.confirmPassword.value,
    )
    when {
        // Success needs both a successful status and a non-null body; anything else goes to error
        // parsing.
        response.isSuccessful && response.body() != null -> {
            Result.success(ResponseMessage(response.body()!!.message))
        }

        else -> {
            val errorBody = try {
                val errorAdapter: JsonAdapter<ErrorBodyDto> = moshi.adapter(ErrorBodyDto::class.java)
                errorAdapter.fromJson(response.errorBody()!!.source())
            } catch (clientException: Exception) {
                // Any failure while reading or parsing the error body ends the lambda early with a
                // message-less Exception.
                return@simpleNetworkRequest Result.failure(Exception())
            }

            Result.failure(
                when {
                    // Field-level errors take priority: each parameter name maps to its message,
                    // and a repeated name keeps its last message.
                    !errorBody?.parameters.isNullOrEmpty() -> {
                        val parameters = errorBody?.parameters!!.associate { it.parameter to it.message }
                        InvalidRegistrationFormException(parameters)
                    }
                    // Either server code is reported as a breached password, with empty text if no
                    // message came back.
                    errorBody?.message?.error == "ERROR_PASSWORD_RESET_REQUIRED" || errorBody?.message?.error == "ERROR_EXPOSED_CREDENTIALS" -> {
                        PasswordBreachedException(errorBody?.message?.message ?: "")
                    }
                    // Otherwise the nested message text is used, then the api message, which may
                    // itself be null.
                    errorBody?.message?.message != null -> Exception(errorBody?.message?.message)
                    else -> Exception(errorBody?.api?.message)
                }
            )
        }
    }
}, connectionChecker)
