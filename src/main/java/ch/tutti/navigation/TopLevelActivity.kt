package ch.tutti.navigation

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ch.tutti.authentication.AuthenticationActivity
import ch.tutti.navigation.domain.repository.MessagingDataRepository
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A screen of the bottom bar. Subclasses name their [currentScreen] and set their layout with
 * [setContentView] (layout, id of the bottom bar or toolbar); the bar marks the current screen and
 * brings the chosen screen's activity to the front.
 */
abstract class TopLevelActivity : AppCompatActivity() {

    abstract val currentScreen: Screen

    private val navigationViewModel: NavigationViewModel by viewModel()

    private val messagingData: MessagingDataRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationViewModel.loginRequests.observe(this) {
            startActivity(AuthenticationActivity.createLoginIntent(this, null))
        }
    }

    fun setContentView(@LayoutRes layout: Int, @IdRes id: Int) {
        setContentView(layout)
        val view = findViewById<View>(id)
        if (view is Toolbar) setSupportActionBar(view)
        (view as? BottomNavigationView ?: window.decorView.findBottomNavigation())
            ?.let(::setUpBottomNavigation)
    }

    override fun onResume() {
        super.onResume()
        // Brought back with REORDER_TO_FRONT: the bar must show this screen again.
        window.decorView.findBottomNavigation()?.let { bar ->
            Screen.bottomBar.indexOf(currentScreen).takeIf { it >= 0 }?.let { bar.menu.getItem(it).isChecked = true }
        }
    }

    private fun setUpBottomNavigation(bar: BottomNavigationView) {
        bar.menu.clear()
        Screen.bottomBar.forEachIndexed { index, screen ->
            bar.menu.add(Menu.NONE, index, index, screen.title).setIcon(screen.icon)
        }
        Screen.bottomBar.indexOf(currentScreen).takeIf { it >= 0 }?.let { bar.selectedItemId = it }
        bar.setOnItemSelectedListener { item ->
            val screen = Screen.bottomBar[item.itemId]
            if (screen != currentScreen) {
                startActivity(
                    Intent().setClassName(this, screen.activityClassName)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
                )
                overridePendingTransition(0, 0)
            }
            true
        }
        // The messages entry carries the server's unread count as its badge.
        val messages = Screen.bottomBar.indexOf(Screen.Messages).takeIf { it >= 0 } ?: return
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                messagingData.unreadMessagesCount.collect { count ->
                    bar.getOrCreateBadge(messages).apply { number = count; isVisible = count > 0 }
                }
            }
        }
    }

    private fun View.findBottomNavigation(): BottomNavigationView? = when (this) {
        is BottomNavigationView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findBottomNavigation() }
        else -> null
    }
}
