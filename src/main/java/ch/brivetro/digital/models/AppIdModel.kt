/*
 * Holds two string identifiers; only this module can construct it.
 */
package ch.brivetro.digital.models

class AppIdModel internal constructor(
  val beagleNativeId: String,
  val clientRef: String
)
