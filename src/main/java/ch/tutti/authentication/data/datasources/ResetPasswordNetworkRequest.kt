/*
 * Requests a password reset for an email through the authentication API and turns the response
 * into a Result. The Result holds either the server's message or an Exception. As with
 * registration, the NetworkRequest contract is delegated to simpleNetworkRequest with this lambda
 * and the connection checker.
 */
package ch.tutti.authentication.data.datasources

import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class ResetPasswordNetworkRequest(
    private val api: AuthenticationApi,
    private val connectionChecker: ConnectionChecker,
    private val moshi: Moshi,
) : NetworkRequest<ResponseMessage, Email> by (
        simpleNetworkRequest(
            lambda = { email ->
                val response = api.resetPassword(email.value)
                when {
                    response.isSuccessful && response.body() != null -> Result.success(ResponseMessage(response.body()!!.message))
                    // Unlike registration, a missing error body skips parsing and falls to the
                    // HTTP status message in the last branch.
                    response.errorBody() != null -> {
                        val errorBody = try {
                            val errorAdapter: JsonAdapter<ErrorBodyDto> = moshi.adapter(ErrorBodyDto::class.java)
                            errorAdapter.fromJson(response.errorBody()!!.source())
                        } catch (clientException: Exception) {
                            // Malformed error JSON gives a failure without any message.
                            return@simpleNetworkRequest Result.failure(Exception())
                        }
                        // The api message wins over the nested message text; if both are null, the
                        // Exception carries no message.
                        Result.failure(
                            if (errorBody?.api?.message != null) {
                                Exception(errorBody?.api?.message)
                            } else {
                                Exception(errorBody?.message?.message)
                            },
                        )
                    }
                    else -> Result.failure(Exception(response.message()))
                }
            },
            connectionChecker = connectionChecker,
        )
    )
