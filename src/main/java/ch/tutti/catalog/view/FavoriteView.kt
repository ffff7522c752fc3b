/*
 * Floating action button that flips a favorite flag on each click, shows a full or outline star to
 * match, and passes the new flag to the one callback set through setOnFavoriteChanged.
 */
package ch.tutti.catalog.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.annotation.DrawableRes

import ch.tutti.R

import com.google.android.material.floatingactionbutton.FloatingActionButton

class FavoriteView(context: Context, attrs: AttributeSet) : FloatingActionButton(context, attrs) {

    var isFavorite: Boolean = false
        set(value) {
            setImageResource(if (value) favoriteOnResId else favoriteOffResId)
            field = value
        }

    @DrawableRes
    private val favoriteOnResId: Int = R.drawable.ic_star_full_24dp

    @DrawableRes
    private val favoriteOffResId: Int = R.drawable.ic_star_outline_24dp

    private var onFavoriteChange : (Boolean) -> Unit = {}

    init {
        // The super call is required because this class's own setOnClickListener override always
        // throws.
        super.setOnClickListener {
            isFavorite = !isFavorite
            onFavoriteChange.invoke(isFavorite)
        }
    }

    override fun setOnClickListener(l: View.OnClickListener?) { throw UnsupportedOperationException("Use [setOnFavoriteChanged] instead!") }
    fun setOnFavoriteChanged(cb: (Boolean) -> Unit) { onFavoriteChange = cb }
}
