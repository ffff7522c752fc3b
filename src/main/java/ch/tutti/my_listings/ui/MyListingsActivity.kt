package ch.tutti.my_listings.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.my_listings.R

/**
 * Hosts [MyListingsFragment]; the container carries the id the fragment anchors its StateBar to.
 */
class MyListingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = R.id.nav_host_fragment })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.nav_host_fragment, MyListingsFragment())
                .commit()
        }
    }

    companion object {
        const val EXTRA_PROMOTED_LIST_ID = "promoted_list_id"
        const val EXTRA_ACTION = "action"
        const val EXTRA_FILTER = "filter"

        fun createIntent(
            context: Context,
            promotedListId: String? = null,
            action: Int = 0,
            filter: ListingsFilterType = ListingsFilterType.ALL,
        ): Intent = Intent(context, MyListingsActivity::class.java)
            .putExtra(EXTRA_PROMOTED_LIST_ID, promotedListId)
            .putExtra(EXTRA_ACTION, action)
            .putExtra(EXTRA_FILTER, filter)
    }
}
