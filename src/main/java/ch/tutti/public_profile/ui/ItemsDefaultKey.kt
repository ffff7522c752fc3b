/*
 * A key function that returns null for every item, whatever is passed.
 */
package ch.tutti.public_profile.ui

object ItemsDefaultKey : (Any?) -> Any? {
    override operator fun invoke(item: Any?) = null
}
