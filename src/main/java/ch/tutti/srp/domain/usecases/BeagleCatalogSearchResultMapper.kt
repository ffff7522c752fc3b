/*
 * Builds the tracking properties for a catalog search from the caller's search term, suggestion
 * and selected category. It adds login status, platform language and a bid derived from the public
 * account id. Login status and the bid are read through getters, so each invoke reflects the
 * current session and account id rather than values seen at construction. The list always holds
 * six entries in a fixed order, and empty strings are passed through as given.
 */
package ch.tutti.srp.domain.usecases

import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Property
import ch.tutti.analytics.common.PropertyName
import ch.tutti.analytics.common.PropertyValue
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.repositories.PublicAccountIdRepository
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.common_domain.usecases.GetBrivetroBid

class BeagleCatalogSearchResultMapper(
    private val languageManager: LanguageManager,
    private val sessionRepository: SessionRepository,
    private val publicAccountIdRepository: PublicAccountIdRepository,
    private val getBrivetroBid: GetBrivetroBid,
) {
    /**
     * Only an AuthenticatedSession counts as logged in; any other session state gives the
     * logged-out value.
     */
    private val isLoggedIn: Boolean
        get() = sessionRepository.session is Session.AuthenticatedSession

    /**
     * Recomputed on every read from the current public account id, with no caching between calls.
     */
    private val brivetroBID: String
        get() = getBrivetroBid(publicAccountIdRepository.publicAccountId)

    private fun loginStatusValue(): String =
        if (isLoggedIn) {
            TrackingValue.LoggedIn.value
        } else {
            TrackingValue.LoggedOut.value
        }

    operator fun invoke(
        searchTerm: String,
        searchSuggestion: String,
        selectedCategory: String,
    ): List<Property> =
        listOf(
            Property(
                name = PropertyName(TrackingProperty.LoginStatus.value),
                value = PropertyValue(loginStatusValue()),
            ),
            Property(
                name = PropertyName(TrackingProperty.PlatformLanguage.value),
                value = PropertyValue(languageManager.language),
            ),
            Property(
                name = PropertyName(TrackingProperty.SearchTerm.value),
                value = PropertyValue(searchTerm),
            ),
            Property(
                name = PropertyName(TrackingProperty.SearchSuggestion.value),
                value = PropertyValue(searchSuggestion),
            ),
            Property(
                name = PropertyName(TrackingProperty.SelectedCategory.value),
                value = PropertyValue(selectedCategory),
            ),
            Property(
                name = PropertyName(TrackingProperty.BrivetroBid.value),
                value = PropertyValue(brivetroBID),
            ),
        )
}
