package ch.tutti.profile.ui

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class ProfileViewEffects : ViewModelEffect {
    data object LaunchBlockedUsers : ProfileViewEffects()
    data object LaunchContactWithEmail : ProfileViewEffects()
    data object LaunchDevTools : ProfileViewEffects()
    data object LaunchEditProfile : ProfileViewEffects()
    data object LaunchFavorites : ProfileViewEffects()
    data object LaunchGooglePlay : ProfileViewEffects()
    data object LaunchLanguagePicker : ProfileViewEffects()
    data object LaunchLegal : ProfileViewEffects()
    data object LaunchLogin : ProfileViewEffects()
    data object LaunchRegister : ProfileViewEffects()
    data object LaunchSavedSearches : ProfileViewEffects()
    data object LaunchTuttiPlus : ProfileViewEffects()
    data object DisplayLogoutConfirmationDialog : ProfileViewEffects()
    data object ShowErrorRefreshingProfile : ProfileViewEffects()
    data object ShowErrorRefreshingSubscriptions : ProfileViewEffects()
    data object ShowGenericError : ProfileViewEffects()
    data object ShowNoInternetError : ProfileViewEffects()
    data class LaunchMyAds(val publicAccountId: String) : ProfileViewEffects()
    data class LaunchProfileUrl(val url: String) : ProfileViewEffects()
}
