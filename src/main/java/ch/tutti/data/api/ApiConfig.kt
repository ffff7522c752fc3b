/*
 * Immutable holder of the base URL, host and nested device details; data classes give value
 * equality and copy.
 */
package ch.tutti.data.api

data class ApiConfig(
    val baseUrl: String,
    val host: String,
    val deviceInfo: DeviceInfo
) {
    data class DeviceInfo(
        val language: String,
        val hash: String,
        val source: String,
        val identifier: String,
        val manufacturer: String,
        val model: String
    )
}
