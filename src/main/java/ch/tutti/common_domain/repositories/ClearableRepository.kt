/*
 * Shared by repositories whose stored data can be wiped with one suspending call.
 */
package ch.tutti.common_domain.repositories

interface ClearableRepository {
    suspend fun clearData()
}
