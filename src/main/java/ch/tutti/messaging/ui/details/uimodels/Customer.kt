/*
 * Holds a customer's optional display name and active flag.
 */
package ch.tutti.messaging.ui.details.uimodels

public data class Customer(
    val name: String?,
    val isActive: Boolean,
)
