/*
 * Lists the two roles a participant can hold: buyer or seller.
 */
package ch.tutti.messaging.domain.entities

enum class ParticipantRole {
  BUYER,
  SELLER
}
