/*
 * Top-level Messages screen. It sets the layout together with its bottom navigation, adds
 * ConversationsFragment on first creation and watches the view model's isGuest flow so a guest is
 * sent to login.
 */
package ch.tutti.messaging.ui

import android.os.Bundle
import ch.tutti.messaging.R
import ch.tutti.messaging.ui.conversations.ConversationsFragment
import ch.tutti.navigation.Screen
import ch.tutti.navigation.TopLevelActivity
import ch.tutti.authentication.AuthenticationActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MessagingTopLevelActivity : TopLevelActivity() {

    private val viewModel: MessagingTopLevelActivityViewModel by viewModel()

    override val currentScreen: Screen = Screen.Messages

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messaging, R.id.bottomNavigation)

        // The fragment is added only on first creation, because on recreation the fragment manager
        // restores the existing one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, ConversationsFragment())
                .commit()
        }

        // Conversations are a signed-in user's: a guest is asked to log in first.
        lifecycleScope.launch {
            // collect keeps running until lifecycleScope ends, so every true emission starts the
            // login screen again, even while the activity is stopped.
            viewModel.isGuest.collect { isGuest ->
                if (isGuest) startActivity(AuthenticationActivity.createLoginIntent(this@MessagingTopLevelActivity, null))
            }
        }
    }
}
