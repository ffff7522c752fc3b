/*
 * Callbacks an item row uses to report clicks by adapter position.
 */
package ch.tutti.catalog.myads.adapter

interface MyAdsListener {
    fun onItemClicked(position: Int)
    fun onItemActionClicked(position: Int)
}
