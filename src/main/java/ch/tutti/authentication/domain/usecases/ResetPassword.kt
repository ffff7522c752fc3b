package ch.tutti.authentication.domain.usecases

import ch.tutti.authentication.domain.repository.AuthenticationRepository
import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.common_domain.entities.authentication.Email

class ResetPassword(private val authenticationRepository: AuthenticationRepository) {
    suspend operator fun invoke(email: Email): Result<ResponseMessage> =
        authenticationRepository.resetPassword(email)
}
