package ch.tutti.profile.ui.languagepicker.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.ui.extensions.collectViewState
import ch.tutti.ui.viewmodel.collectEffect
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Language picker of the account tab; finishes with RESULT_OK once a new language is set.
 */
class LanguagePickerActivity : AppCompatActivity() {

    private val viewModel: LanguagePickerViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                val state by viewModel.collectViewState()
                LanguagePickerScreen(state = state, onEvent = viewModel::onNewEvent)
            }
        }
        viewModel.viewEffects.collectEffect(this) { effect ->
            when (effect) {
                LanguagePickerEffect.Close -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, LanguagePickerActivity::class.java)
    }
}
