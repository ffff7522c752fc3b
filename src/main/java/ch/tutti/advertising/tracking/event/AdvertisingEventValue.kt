/*
 * Values for advertising event properties, such as ad kinds and load outcomes, each holding its
 * string in value.
 */
package ch.tutti.advertising.tracking.event

@Suppress("UNUSED")
enum class AdvertisingEventValue(val value: String) {
    BANNER("banner"),
    NATIVE("native"),
    SUCCESS("success"),
    NO_FILL("no_fill"),
    GENERIC_ERROR("generic_error"),
    PLATFORM_VERSION("platform_version"),
}
