/*
 * Stores true in the preferences flag read by GetRequestNotificationsPermissionStatus, marking the
 * notification permission as requested.
 */
package ch.tutti.common_domain.usecases.notification

import ch.tutti.common_domain.repositories.PreferencesRepository

class MarkNotificationPermissionRequested(private val prefsRepository: PreferencesRepository) {

    operator fun invoke() {
        prefsRepository.setNotificationsPermissionRequested(true)
    }
}
