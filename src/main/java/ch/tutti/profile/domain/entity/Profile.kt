/*
 * Serializable profile snapshot: name, logo, badge, member-since text, ad counts and form input
 * states.
 */
package ch.tutti.profile.domain.entity

import ch.tutti.api.models.forms.InputStateDto
import java.io.Serializable

/**
 * Deprecated in favour of PublicProfile; the IDE replacement rewrites usages and adds its import.
 */
@Deprecated(
    message = "Use the updated public profile model.",
    replaceWith = ReplaceWith(
        expression = "PublicProfile",
        imports = ["ch.tutti.common_domain.entities.profile.PublicProfile"],
    ),
)
data class Profile(
    val name: String,
    val logoUrl: String,
    val subscriptionBadgeId: String,
    val memberSince: String,
    val totalApprovedAdsCount: Int,
    val totalActiveAdsCount: Int,
    val states: List<InputStateDto>,
) : Serializable
