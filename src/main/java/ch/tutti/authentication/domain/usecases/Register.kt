package ch.tutti.authentication.domain.usecases

import ch.tutti.authentication.domain.repository.AuthenticationRepository
import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password

class Register(private val authenticationRepository: AuthenticationRepository) {
    suspend operator fun invoke(email: Email, password: Password, passwordConfirmation: Password): Result<ResponseMessage> =
        authenticationRepository.register(email, password, passwordConfirmation)
}
