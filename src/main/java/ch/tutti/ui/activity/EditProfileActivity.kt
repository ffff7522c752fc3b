/*
 * Hosts the profile editing screen: getIntent builds the launch intent, and onCreate inflates a
 * single-fragment layout, enables the up button and adds EditProfileFragment into R.id.content.
 */
package ch.tutti.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import ch.tutti.R
import ch.tutti.base.ActivityViewModel
import ch.tutti.ui.fragment.EditProfileFragment

class EditProfileActivity : BaseActivity<ActivityViewModel<*>>() {

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, EditProfileActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one_fragment)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, EditProfileFragment())
                .commit()
        }
    }
}
