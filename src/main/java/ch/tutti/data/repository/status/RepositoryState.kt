/*
 * Models whether the backend is available or under maintenance, optionally with a URL.
 */
package ch.tutti.data.repository.status

sealed class RepositoryState {
    object Available : RepositoryState()
    data class Maintenance(val url: String? = null) : RepositoryState()
}
