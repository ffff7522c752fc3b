package ch.tutti.authentication.domain.usecases

import ch.tutti.authentication.domain.entity.PasswordRuleRequirement
import ch.tutti.authentication.domain.repository.AuthenticationRepository
import ch.tutti.common_domain.entities.authentication.Password

class ValidatePassword(private val authenticationRepository: AuthenticationRepository) {
    suspend operator fun invoke(password: Password): Result<List<PasswordRuleRequirement>> =
        authenticationRepository.validatePassword(password)
}
