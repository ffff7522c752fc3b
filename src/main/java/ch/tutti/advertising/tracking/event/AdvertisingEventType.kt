/*
 * Names of advertising event types; AD_LOAD stands for the string ad_load.
 */
package ch.tutti.advertising.tracking.event

enum class AdvertisingEventType(val value: String) {
    AD_LOAD("ad_load"),
}
