/*
 * Immutable view state; unless profile or subscription data is given, it starts anonymous with no
 * subscription.
 */
package ch.tutti.profile.model

import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.data.model.ad.Language

data class ProfileScreen(
    val version: AppVersion,
    val language: Language,
    val profileData: ProfileData = ProfileData.AnonymousProfileData,
    val subscription: ProfileSubscriptionInfo = ProfileSubscriptionInfo.LackingSubscription,
) : ViewModelState
