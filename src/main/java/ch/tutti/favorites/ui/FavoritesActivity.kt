package ch.tutti.favorites.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ch.tutti.favorites.R

/** Hosts the favourites list ([FavoritesFragment]); the root view `host` carries the state bar. */
class FavoritesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorites)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.host, FavoritesFragment.newInstance())
                .commit()
        }
    }
}
