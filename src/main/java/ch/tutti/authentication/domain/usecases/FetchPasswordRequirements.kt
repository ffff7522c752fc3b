package ch.tutti.authentication.domain.usecases

import ch.tutti.authentication.domain.entity.PasswordRuleRequirement
import ch.tutti.authentication.domain.repository.AuthenticationRepository
import ch.tutti.common_domain.entities.authentication.Password

/**
 * The password rules, as the server reports them for an empty password (none fulfilled).
 */
class FetchPasswordRequirements(private val authenticationRepository: AuthenticationRepository) {
    suspend operator fun invoke(): Result<List<PasswordRuleRequirement>> =
        authenticationRepository.validatePassword(Password(""))
}
