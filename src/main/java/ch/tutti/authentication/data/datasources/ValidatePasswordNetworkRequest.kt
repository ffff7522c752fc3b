/*
 * Turns a password into the server's list of rule requirements, or a failure, by calling
 * api.validatePassword inside a simpleNetworkRequest that is also given the connection checker. A
 * successful response with a body maps each rule DTO to a PasswordRuleRequirement. Otherwise an
 * error body is parsed with Moshi as ErrorBodyDto for its message, and with no error body the
 * response's message() is used.
 */
package ch.tutti.authentication.data.datasources

import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.authentication.domain.entity.PasswordRuleRequirement
import ch.tutti.common_domain.entities.authentication.Password
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import com.squareup.moshi.Moshi

internal class ValidatePasswordNetworkRequest(
    private val api: AuthenticationApi,
    private val connectionChecker: ConnectionChecker,
    private val moshi: Moshi,
) : NetworkRequest<List<PasswordRuleRequirement>, Password> by simpleNetworkRequest({ password ->
    api.validatePassword(password.value).run {
        if (isSuccessful && body() != null)
            Result.success(body()!!.requirements.map {
                PasswordRuleRequirement(message = it.message, fulfilled = it.fulfilled)
            })
        else if (errorBody() != null) {
            val errorDto = try {
                val adapter = moshi.adapter(ErrorBodyDto::class.java)
                adapter.fromJson(errorBody()!!.source())
            } catch (e: Exception) {
                // An error body that cannot be parsed ends the whole request lambda with a failure
                // carrying no message.
                return@simpleNetworkRequest Result.failure(Exception())
            }
            // The api-level message wins, and the nested message is the fallback, which may itself
            // be null.
            val exception = if (errorDto?.api?.message != null)
                Exception(errorDto?.api?.message)
            else
                Exception(errorDto?.message?.message)
            Result.failure(exception)
        } else Result.failure(Exception(message()))
    }
}, connectionChecker)
