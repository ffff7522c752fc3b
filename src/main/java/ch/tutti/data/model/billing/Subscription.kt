/*
 * Models a subscription as a Product that carries an integer price and a string id.
 */
package ch.tutti.data.model.billing

data class Subscription(override val price: Int, override val id: String) : Product()
