/*
 * Exposes the public account id kept by PreferencesRepository, as a flow and as a deprecated
 * read/write property, delegating each access to it.
 */
package ch.tutti.data.repository.profile

import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.common_domain.repositories.PublicAccountIdRepository
import kotlinx.coroutines.flow.Flow

internal class PublicAccountIdDataSource(
    private val preferencesRepository: PreferencesRepository,
) : PublicAccountIdRepository {

    override val paIdFlow: Flow<String?> = preferencesRepository.getPublicAccountIdFlow()

    /**
     * Reads and writes go straight to preferences, with no local copy kept.
     */
    @Deprecated("Use flow variant [paIdFlow] instead.")
    override var publicAccountId: String
        get() = preferencesRepository.getPublicAccountId()
        set(value) {
            preferencesRepository.setPublicAccountId(value)
        }

}
