/*
 * Profile access on top of LegacyProfileData: fetching from the server, applying field updates and
 * reading the current field map.
 */
package ch.tutti.splash.data

import ch.tutti.data.repository.profile.LegacyProfileData

import io.reactivex.Completable

import java.io.Serializable

interface ProfileData : LegacyProfileData {

    fun fetchProfile(identifyUser: Boolean): Completable

    fun update(update: Map<String, Serializable>)

    fun getProfile(): Map<String, Serializable>
}
