package ch.tutti.authentication.domain.repository

import ch.tutti.api.models.accounts.Info2Dto
import ch.tutti.authentication.domain.entity.PasswordRuleRequirement
import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password

interface AuthenticationRepository {
    suspend fun login(email: Email, password: Password): Result<Info2Dto>

    suspend fun register(email: Email, password: Password, passwordConfirmation: Password): Result<ResponseMessage>

    suspend fun resetPassword(email: Email): Result<ResponseMessage>

    suspend fun validatePassword(password: Password): Result<List<PasswordRuleRequirement>>
}
