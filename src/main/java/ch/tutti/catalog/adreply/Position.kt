/*
 * Quick reply positions; QuickReplyItem parcels the ordinal, so declaration order matters.
 */
package ch.tutti.catalog.adreply

internal enum class Position {
  TOP,
  MIDDLE,
  BOTTOM
}
