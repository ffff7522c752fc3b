/*
 * Open, serializable vendor record in which every field but id is nullable; cookieMaxAgeSeconds is
 * a Number, so subclasses such as CustomVendor can pass an Int.
 */
package ch.brivetro.digital.cmpsdk.internal.model

import java.io.Serializable

open class Vendor (id: Int, val name: String?, val policyUrl: String?, val purposes: List<Int>?,
             val specialPurposes: List<Int>?, val specialFeatures: List<Int>?,
             val flexiblePurposes: List<Int>?, val features: List<Int>?, val legIntPurposes: List<Int>?,
             val cookieMaxAgeSeconds: Number?, val cookieRefresh:Boolean?, val usesNonCookieAccess:Boolean?,
             val deviceStorageDisclosureUrl: String?
): ConsentItem(id), Serializable
