package ch.tutti.data.domain.language

import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.repositories.PreferencesRepository
import kotlinx.coroutines.flow.Flow

/**
 * The app language as it changes (the language picker sets it).
 */
class GetCurrentLanguage(
    private val preferencesRepository: PreferencesRepository,
) {
    operator fun invoke(): Flow<Language> = preferencesRepository.languageFlow
}
