package ch.tutti.profile.ui

import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.entities.profile.PaywallCategory
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.profile.domain.entity.AppVersionInfo

data class ProfileScreenState(
    val appVersionInfo: AppVersionInfo? = null,
    val currentLanguage: Language? = null,
    val profileData: ProfileData = ProfileData.AnonymousProfileData,
    val subscription: ProfileSubscriptionInfo? = null,
    val paywallCategories: List<PaywallCategory>? = null,
    val totalNumberSavedSearchUpdates: Int? = null,
    val isLoading: Boolean = false,
) : ViewModelState
