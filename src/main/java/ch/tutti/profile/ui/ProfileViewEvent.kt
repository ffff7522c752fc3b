/*
 * Defines, as one sealed ViewEvent hierarchy, the events of the profile screen: taps on its
 * entries, the screen opening, a logout confirmation and an invalid profile URL. Because the
 * hierarchy is sealed, a Kotlin when over it can be exhaustive without an else branch.
 */
package ch.tutti.profile.ui

import ch.tutti.core.view.events.ViewEvent

sealed class ProfileViewEvent : ViewEvent {
    data object ScreenOpened : ProfileViewEvent()
    /**
     * The only event that carries data: the clicked URL as a raw string, which is not checked
     * here.
     */
    data class ProfileUrlClicked(val url: String) : ProfileViewEvent()
    data object InvalidProfileUrlError : ProfileViewEvent()
    data object SavedSearchesClicked : ProfileViewEvent()
    data object EditProfileClicked : ProfileViewEvent()
    data object TuttiPlusClicked : ProfileViewEvent()
    data object ManageSubscriptionClicked : ProfileViewEvent()
    data object MyAdsClicked : ProfileViewEvent()
    data object BlockedUsersClicked : ProfileViewEvent()
    data object FavoritesClicked : ProfileViewEvent()
    data object LegalClicked : ProfileViewEvent()
    data object LanguagePickerClicked : ProfileViewEvent()
    data object DevToolsClicked : ProfileViewEvent()
    /**
     * Kept apart from LogoutClicked, so a handler can treat the first tap and the confirmation
     * differently.
     */
    data object LogoutConfirmed : ProfileViewEvent()
    data object LogoutClicked : ProfileViewEvent()
    data object RegisterClicked : ProfileViewEvent()
    data object LoginClicked : ProfileViewEvent()
}
