/*
 * Holds a vendor's title, its description and an optional privacy policy link.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.model

class VendorInfoModel(val title: String, val message: String, val policyUrl: String?)
