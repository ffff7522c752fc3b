package ch.tutti.api.models.auction

/**
 * OpenRTB device types (list 5.21) that the app sends.
 */
enum class DeviceType(val id: Int) {
    PHONE(4),
}
