/*
 * Carries out authentication operations by passing each one to its own injected network request,
 * with the matching parameter object, and returning that Result. Login is the only call with a
 * side effect: on success it stores the returned token through the preferences repository before
 * returning. Register packs its three credentials into registration params, while reset and
 * validate pass their single value straight through.
 */
package ch.tutti.authentication.data.repository

import ch.tutti.api.models.accounts.Info2Dto
import ch.tutti.authentication.data.datasources.LoginParams
import ch.tutti.authentication.data.datasources.RegistrationParams
import ch.tutti.authentication.domain.entity.PasswordRuleRequirement
import ch.tutti.authentication.domain.repository.AuthenticationRepository
import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password
import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.data.network.NetworkRequest

class AuthenticationRepositoryImpl(
    private val loginNetworkRequest: NetworkRequest<Info2Dto, LoginParams>,
    private val registerNetworkRequest: NetworkRequest<ResponseMessage, RegistrationParams>,
    private val resetPasswordNetworkRequest: NetworkRequest<ResponseMessage, Email>,
    private val validatePasswordNetworkRequest: NetworkRequest<List<PasswordRuleRequirement>, Password>,
    private val preferencesRepository: PreferencesRepository
) : AuthenticationRepository {
    override suspend fun login(email: Email, password: Password): Result<Info2Dto> {
        val info2Response = loginNetworkRequest.execute(params = LoginParams(email, password))

        // On failure getOrNull yields null, so nothing is stored and any existing token stays in
        // place.
        info2Response.getOrNull()?.let {
            // A successful response with a null token stores an empty string, which replaces any
            // earlier token.
            preferencesRepository.setApiToken(it.token ?: "")
        }

        // The result is returned unchanged, so callers see the same success or failure the request
        // produced.
        return info2Response
    }

    override suspend fun register(
        email: Email,
        password: Password,
        passwordConfirmation: Password
    ): Result<ResponseMessage> {
        return registerNetworkRequest.execute(
            params = RegistrationParams(
                email = email,
                password = password,
                confirmPassword = passwordConfirmation
            )
        )
    }

    override suspend fun resetPassword(email: Email): Result<ResponseMessage> {
        return resetPasswordNetworkRequest.execute(params = email)
    }

    override suspend fun validatePassword(password: Password): Result<List<PasswordRuleRequirement>> {
        return validatePasswordNetworkRequest.execute(params = password)
    }
}
