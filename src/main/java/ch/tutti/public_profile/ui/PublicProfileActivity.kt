package ch.tutti.public_profile.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import ch.tutti.public_profile.R
import ch.tutti.public_profile.databinding.ActivityPublicProfileBinding

/**
 * Hosts [PublicProfileFragment] for one seller; the fragment's view model reads the seller's id
 * from its arguments under [EXTRA_PUBLIC_ACCOUNT_ID].
 */
class PublicProfileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityPublicProfileBinding.inflate(layoutInflater).root)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.nav_host_fragment,
                    PublicProfileFragment::class.java,
                    bundleOf(EXTRA_PUBLIC_ACCOUNT_ID to intent.getStringExtra(EXTRA_PUBLIC_ACCOUNT_ID)),
                )
                .commit()
        }
    }

    companion object {
        const val EXTRA_PUBLIC_ACCOUNT_ID = "public_account_id"

        fun createIntent(context: Context, publicAccountId: String): Intent =
            Intent(context, PublicProfileActivity::class.java).putExtra(EXTRA_PUBLIC_ACCOUNT_ID, publicAccountId)
    }
}
