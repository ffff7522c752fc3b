/*
 * Keys for advertising event properties; each constant carries its string in value.
 */
package ch.tutti.advertising.tracking.event

@Suppress("UNUSED")
enum class AdvertisingEventProperty(val value: String) {
    AD_TYPE("ad_type"),
    RESULT("result"),
    DURATION("duration_ms"),
    PLATFORM_VERSION("platform_version"),
}
