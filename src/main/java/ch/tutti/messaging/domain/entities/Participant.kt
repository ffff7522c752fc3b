/*
 * Holds a participant's name, public account id, role and nullable active flag.
 */
package ch.tutti.messaging.domain.entities

data class Participant(
    val name: String,
    val publicAccountId: String,
    val role: ParticipantRole,
    val active: Boolean?,
)
