/*
 * A Vendor subtype that adds no members, so custom vendors differ from others only by type; its
 * Int cookieMaxAgeSeconds widens to Vendor's Number field.
 */
package ch.brivetro.digital.cmpsdk.internal.model

class CustomVendor(id: Int, name: String?, policyUrl: String?, purposes: List<Int>?,
    specialPurposes: List<Int>?, specialFeatures: List<Int>?, flexiblePurposes: List<Int>?, features: List<Int>?, legIntPurposes: List<Int>?,
    cookieMaxAgeSeconds: Int?, cookieRefresh: Boolean?, usesNonCookieAccess: Boolean?, deviceStorageDisclosureUrl: String?): Vendor(
    id, name, policyUrl, purposes, specialPurposes, specialFeatures,flexiblePurposes, features, legIntPurposes,
    cookieMaxAgeSeconds, cookieRefresh, usesNonCookieAccess, deviceStorageDisclosureUrl)
