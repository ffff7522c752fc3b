package ch.tutti.analytics.usecase

import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.PropertyName
import ch.tutti.analytics.common.PropertyValue
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.repositories.PublicAccountIdRepository
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.common_domain.usecases.GetBrivetroBid

/**
 * Get default properties for tracking.
 * @param sessionRepository Required to get the login status.
 * @param languageManager Required to get the user's language.
 * @param publicAccountIdRepository Required to get the user's public account ID.
 * @param getBrivetroBid Required to get the user's Brivetro BID.
 *
 * @see TrackingProperty for a list of available properties.
 */
class GetTrackingDefaultProperties(
    private val sessionRepository: SessionRepository,
    private val languageManager: LanguageManager,
    private val publicAccountIdRepository: PublicAccountIdRepository,
    private val getBrivetroBid: GetBrivetroBid,
) {
    /**
     * Read on every access, so each map built by invoke reflects the account ID at that moment
     * rather than at construction.
     */
    private val publicAccountId get() = publicAccountIdRepository.publicAccountId

    /**
     * Fetches the public account ID again instead of reusing publicAccountId, so the BID is always
     * derived from the current ID.
     */
    private val brivetroBID get() = getBrivetroBid(publicAccountIdRepository.publicAccountId)

    private val isLoggedIn get() = sessionRepository.session is Session.AuthenticatedSession

    operator fun invoke(): Map<PropertyName, PropertyValue> = buildMap {
        // Empty values are left out of the map entirely rather than sent as empty strings; the
        // same rule applies to language and account ID.
        brivetroBID.takeIf { it.isNotEmpty() }?.let {
            put(PropertyName(TrackingProperty.BrivetroBid.value), PropertyValue(it))
        }

        languageManager.language.takeIf { it.isNotEmpty() }?.let {
            put(PropertyName(TrackingProperty.PlatformLanguage.value), PropertyValue(it))
        }

        publicAccountId.takeIf { it.isNotEmpty() }?.let {
            put(PropertyName(TrackingProperty.PublicAccountId.value), PropertyValue(it))
        }

        // Login status, platform and variants are always present, so the map holds between three
        // and six entries.
        put(PropertyName(TrackingProperty.LoginStatus.value), PropertyValue(loginStatusValue()))

        put(PropertyName(TrackingProperty.Platform.value), PropertyValue(TrackingValue.Android.value))

        put(PropertyName(TrackingProperty.Variants.value), PropertyValue(TrackingValue.Default.value))
    }

    /**
     * If the user is logged in return [TrackingValue.LoggedIn] else [TrackingValue.LoggedOut].
     *
     * @see TrackingValue
     */
    private fun loginStatusValue() = (if (isLoggedIn) TrackingValue.LoggedIn else TrackingValue.LoggedOut).value
}
