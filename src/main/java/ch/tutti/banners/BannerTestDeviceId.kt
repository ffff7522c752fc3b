package ch.tutti.banners

/**
 * TODO - Add your device's test device id between the quotes, to be able to test ads.
 */
internal fun bannerTestDeviceId() = ""
