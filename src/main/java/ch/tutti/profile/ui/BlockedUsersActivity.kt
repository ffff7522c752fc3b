package ch.tutti.profile.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import ch.tutti.blocked_users.ui.BlockedUsersFragment
import ch.tutti.profile.R

/**
 * Hosts the blocked-users list opened from the account tab; the fragment finds its StateBar
 * anchor under R.id.host.
 */
class BlockedUsersActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.host })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.host, BlockedUsersFragment.newInstance())
                .commit()
        }
    }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, BlockedUsersActivity::class.java)
    }
}
