/*
 * User actions the legal screen sends to the view model through onNewEvent; each is a payload-free
 * data object.
 */
package ch.tutti.profile.ui.legal

import ch.tutti.core.view.events.ViewEvent

sealed class LegalViewEvent : ViewEvent {
    data object BackClicked : LegalViewEvent()

    data object PrivacyClicked : LegalViewEvent()
    data object InsertionRulesClicked : LegalViewEvent()
    data object TermsAndConditionsClicked : LegalViewEvent()
    data object CMPClicked : LegalViewEvent()
}
