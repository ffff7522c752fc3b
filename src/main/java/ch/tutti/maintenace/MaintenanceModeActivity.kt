package ch.tutti.maintenace

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ch.tutti.databinding.DialogMaintenaceModeBinding
import ch.tutti.splash.ui.SplashActivity
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * Shown while the backend is in maintenance. "Know more" opens the URL the backend gave
 * ([ARG_URL]); retry restarts the app from the splash once the backend answers again.
 */
class MaintenanceModeActivity : AppCompatActivity() {

    private val viewModel: MaintenanceModeViewModel by inject()
    private var retryRequest: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogMaintenaceModeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val url = intent.getStringExtra(ARG_URL)
        binding.knowMore.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.knowMore.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        binding.retry.setOnClickListener {
            binding.retry.isEnabled = false
            retryRequest?.dispose()
            retryRequest = viewModel.retry().subscribe(
                { restartApp() },
                { binding.retry.isEnabled = true },
            )
        }
    }

    private fun restartApp() {
        startActivity(
            Intent(this, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK),
        )
        finish()
    }

    override fun onDestroy() {
        retryRequest?.dispose()
        super.onDestroy()
    }

    companion object {
        const val ARG_URL = "ARG_URL"
    }
}
