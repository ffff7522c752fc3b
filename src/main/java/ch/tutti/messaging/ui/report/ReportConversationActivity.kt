package ch.tutti.messaging.ui.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import ch.tutti.messaging.R
import ch.tutti.messaging.databinding.ActivityReportConversationBinding
import ch.tutti.ui.viewmodel.collectEffect
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the report-a-conversation flow (notice, reason picker, result) and returns a
 * ReportResult under "report_result" when the flow asks for it.
 */
class ReportConversationActivity : AppCompatActivity() {

    private val viewModel: ReportConversationActivityViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityReportConversationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            val (startDestination, args) = when (val screen = intent.getSerializableExtra(EXTRA_INITIAL_SCREEN) as InitialScreen) {
                is InitialScreen.ReportConversation -> R.id.reportConversationFragment to bundleOf(
                    "conversationId" to screen.conversationId,
                    "blockedState" to screen.blockedState,
                )
                is InitialScreen.ReportNotice -> R.id.reportNoticeFragment to bundleOf(
                    "title" to screen.title,
                    "description" to screen.description,
                    "conversationId" to screen.conversationId,
                    "blockedState" to screen.blockedState,
                )
            }
            val host = NavHostFragment()
            supportFragmentManager.beginTransaction()
                .replace(binding.fragment.id, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
            val navController = host.navController
            navController.setGraph(
                navController.navInflater.inflate(R.navigation.report_conversation_graph).apply { setStartDestination(startDestination) },
                args,
            )
        }
        viewModel.viewEffects.collectEffect(this) { effect ->
            when (effect) {
                ReportConversationActivityEffect.FinishReporting -> finish()
                is ReportConversationActivityEffect.ReturnReportResult -> {
                    setResult(RESULT_OK, Intent().putExtra(REPORT_RESULT_KEY, effect.result))
                    finish()
                }
            }
        }
    }

    companion object {
        private const val EXTRA_INITIAL_SCREEN = "initial_screen"
        private const val REPORT_RESULT_KEY = "report_result"

        fun createLaunchIntent(context: Context, initialScreen: InitialScreen): Intent =
            Intent(context, ReportConversationActivity::class.java).putExtra(EXTRA_INITIAL_SCREEN, initialScreen)
    }
}
