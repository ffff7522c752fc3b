package ch.tutti.forceupdate

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ch.tutti.databinding.DialogForcedUpdateBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shown when this version must be updated: the texts come from the remote config (extras), the
 * button opens the store link. There is no way back into the app from here.
 */
class ForceUpdateActivity : AppCompatActivity() {

    private val viewModel: ForceUpdateViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogForcedUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent.getStringExtra(EXTRA_TITLE)?.let { binding.title.text = it }
        intent.getStringExtra(EXTRA_DESCRIPTION)?.let { binding.body.text = it }
        intent.getStringExtra(EXTRA_ACTION_BUTTON_TITLE)?.let { binding.knowMore.text = it }
        val uri = intent.getStringExtra(EXTRA_ACTION_BUTTON_ACTION) ?: "market://details?id=$packageName"
        binding.knowMore.setOnClickListener {
            viewModel.onButtonClicked()
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        }
        if (savedInstanceState == null) viewModel.onScreenOpened()
    }

    companion object {
        const val EXTRA_TITLE = "title-force-update-key"
        const val EXTRA_DESCRIPTION = "description-force-update-key"
        const val EXTRA_ACTION_BUTTON_TITLE = "action-button-title-force-update-key"
        const val EXTRA_ACTION_BUTTON_ACTION = "action-button-action-force-update-key"
    }
}
