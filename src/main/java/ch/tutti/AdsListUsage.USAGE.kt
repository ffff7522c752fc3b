/*
 * Enumerates three fixed values, LISTING, MY_ADS and PROFILE, with no extra state.
 */
package ch.tutti

enum class USAGE {
    LISTING,
    MY_ADS,
    PROFILE
}
