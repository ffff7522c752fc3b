/*
 * Names consent item categories; each value is the config-map key that intIds reads.
 */
package ch.brivetro.digital.cmpsdk.internal

internal enum class ConsentItemType(val value: String) {
    PURPOSES("purposes"),
    SPECIAL_PURPOSES("specialPurposes"),
    FEATURES("features"),
    SPECIAL_FEATURES("specialFeatures"),
    VENDORS("vendors"),
    CUSTOM_VENDORS("customVendors")
}
