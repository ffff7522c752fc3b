package ch.tutti.api.models.listing

import java.io.Serializable

/**
 * PhoneNumber
 */
data class PhoneNumber (

    val number: String? = null
) : Serializable
