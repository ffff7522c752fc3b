package ch.tutti.data.repository.profile

import io.reactivex.Observable
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable
import ch.tutti.common_domain.repositories.PublicAccountIdRepository as DomainPublicAccountIdRepository

/**
 * The legacy screens' PublicAccountIdRepository over the app's one; an empty id reads as none.
 */
class PublicAccountIdRepositoryLegacyAdapter(
    private val publicAccountIdRepository: DomainPublicAccountIdRepository,
) : PublicAccountIdRepository {

    override var publicAccountId: String?
        get() = publicAccountIdRepository.publicAccountId.takeIf { it.isNotEmpty() }
        set(value) {
            publicAccountIdRepository.publicAccountId = value.orEmpty()
        }

    override val paIdObservable: Observable<String> = publicAccountIdRepository.paIdFlow.filterNotNull().asObservable()
}
