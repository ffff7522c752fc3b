/*
 * Receives favorite toggles and selections, identified by adapter position.
 */
package ch.tutti.catalog.listings.adapter.holder

interface ItemListener {
    fun onFavoriteChanged(position: Int, favorite: Boolean)
    fun onItemSelected(position: Int)
}
