/*
 * Data class pairing a location name with a drawable resource ID; @DrawableRes lets lint check
 * icon arguments.
 */
package ch.tutti.catalog.details.model

import androidx.annotation.DrawableRes

data class ListingLocation(val name: String, @DrawableRes val icon: Int)
