/*
 * Describes one forms group by its id, labels, push flag and an optional icon.
 */
package ch.tutti.common_domain.entities

data class FormsGroupInfo(
    val groupId: String,
    val localisations: FormsGroupingLabelLocalisations,
    val isPush: Boolean,
    val icon: FormsGroupingSpec.Icon? = null,
)
