/*
 * Contract for storing profile field states, from a server response or a map, and reading them
 * back.
 */
package ch.tutti.splash.data

import ch.tutti.api.models.accounts.ProfileResponse

import java.io.Serializable

interface ProfileCache {
    fun save(update: ProfileResponse)

    fun save(update: Map<String, Serializable>)
    
    fun get(): Map<String, Serializable>
}
