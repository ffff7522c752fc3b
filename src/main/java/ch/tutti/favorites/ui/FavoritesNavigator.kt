/*
 * Decouples opening an item's details from this screen, so the caller supplies the launcher that
 * receives the result.
 */
package ch.tutti.favorites.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

interface FavoritesNavigator {
    fun openDetails(context: Context, launcher: ActivityResultLauncher<Intent>, itemId: String)
}
