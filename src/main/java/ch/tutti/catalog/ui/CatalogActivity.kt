package ch.tutti.catalog.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ch.tutti.catalog.R

/**
 * Hosts the filters panel (nav graph `catalog_nav_graph`: filters, localities, the categories
 * graph and the modal select graph). The filters screen sets the result and finishes.
 */
class CatalogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_catalog)
    }
}
