/*
 * Reports whether the preferences record the notification permission as already requested, by
 * reading the stored flag.
 */
package ch.tutti.common_domain.usecases.notification

import ch.tutti.common_domain.repositories.PreferencesRepository

class GetRequestNotificationsPermissionStatus(private val prefsRepository: PreferencesRepository) {

    operator fun invoke(): Boolean = prefsRepository.isNotificationsPermissionRequested()
}
