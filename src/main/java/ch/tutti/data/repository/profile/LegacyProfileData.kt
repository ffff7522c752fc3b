/*
 * Declares one profile initialisation step, exposed as an Rx `Completable`.
 */
package ch.tutti.data.repository.profile

import io.reactivex.Completable

interface LegacyProfileData {
    fun initProfile(): Completable
}
