/*
 * Models a repository as either available or under maintenance, the latter optionally carrying a
 * URL.
 */
package ch.tutti.common_domain.entities

sealed class RepositoryState {

    data object Available : RepositoryState()

    data class Maintenance(val url: String? = null) : RepositoryState()
}
