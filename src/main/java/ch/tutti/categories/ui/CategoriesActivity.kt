package ch.tutti.categories.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ch.tutti.categories.R

/**
 * Category picker on its own (nav graph `categories_nav_graph`); the chosen leaf comes back as
 * RESULT_OK with the category under [CHOSEN_CATEGORY_RESULT_KEY].
 */
class CategoriesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_categories)
    }

    companion object {
        const val CHOSEN_CATEGORY_RESULT_KEY = CategoriesFragment.LEAF_CATEGORY_ARGUMENT

        fun createIntent(context: Context): Intent = Intent(context, CategoriesActivity::class.java)
    }
}
