/*
 * Sealed, so implementers must share this module and package, as Purpose and Feature do.
 */
package ch.brivetro.digital.cmpsdk.internal.model

sealed interface PurposeOrFeature{
    val id: Int
    val name: String?
    val description: String?
    val descriptionLegal: String?
}
