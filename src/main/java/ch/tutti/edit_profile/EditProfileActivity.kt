package ch.tutti.edit_profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ch.tutti.edit_profile.R

/**
 * Hosts the edit-profile graph ([EditProfileFragment] and its option picker). A saved profile
 * finishes with RESULT_OK and the server's message under [EXTRA_MESSAGE].
 */
class EditProfileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
    }

    companion object {
        const val EXTRA_MESSAGE = EditProfileFragment.EDIT_PROFILE_MESSAGE

        fun getIntent(context: Context): Intent = Intent(context, EditProfileActivity::class.java)
    }
}
