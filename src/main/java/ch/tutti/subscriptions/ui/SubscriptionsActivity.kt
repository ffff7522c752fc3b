package ch.tutti.subscriptions.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import ch.tutti.subscriptions.R
import ch.tutti.subscriptions.databinding.ActivitySubscripitonBinding

/**
 * Hosts the subscription screens: the plus plan purchase, then its success screen (which sets
 * RESULT_OK), or the pro promotion page.
 */
class SubscriptionsActivity : AppCompatActivity() {

    enum class InitialDestination { SUBSCRIPTIONS, SUBSCRIPTION_PROMOTION }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySubscripitonBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val graph = navHost.navController.navInflater.inflate(R.navigation.subscriptions_nav_graph)
        val destination = intent.getSerializableExtra(EXTRA_INITIAL_DESTINATION) as? InitialDestination
        if (destination == InitialDestination.SUBSCRIPTION_PROMOTION) {
            graph.setStartDestination(R.id.subscriptionPromotionFragment)
        }
        navHost.navController.graph = graph
    }

    companion object {
        private const val EXTRA_INITIAL_DESTINATION = "initial_destination"

        fun getIntent(
            context: Context,
            initialDestination: InitialDestination = InitialDestination.SUBSCRIPTIONS,
        ): Intent = Intent(context, SubscriptionsActivity::class.java)
            .putExtra(EXTRA_INITIAL_DESTINATION, initialDestination)
    }
}
