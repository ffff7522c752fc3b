/*
 * Holds a mutable public account id, also observable as a nullable Flow.
 */
package ch.tutti.common_domain.repositories

import kotlinx.coroutines.flow.Flow

interface PublicAccountIdRepository {
    var publicAccountId: String
    val paIdFlow: Flow<String?>
}
