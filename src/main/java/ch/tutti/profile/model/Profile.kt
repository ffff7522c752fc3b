/*
 * Serializable profile data: display fields, ad counts and the raw input states that location
 * formatting searches.
 */
package ch.tutti.profile.model

import ch.tutti.api.models.forms.InputState
import java.io.Serializable

data class Profile(
    val name: String,
    val logoUrl: String,
    val subscriptionBadgeId: String,
    val memberSince: String,
    val totalApprovedAdsCount: Int,
    val totalActiveAdsCount: Int,
    val states: List<InputState>,
) : Serializable
