package ch.tutti.ui.activity.phone

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.IconButton
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.compose.widgets.BackButton
import ch.tutti.common.ui.compose.widgets.SingleRowAppBar
import ch.tutti.databinding.FragmentWebViewBinding
import ch.tutti.ui.fragment.openInBrowserIcon

/**
 * Shows the page of intent.data in a WebView, with back and "open in browser" in the bar.
 */
class WebViewActivity : AppCompatActivity() {

    private lateinit var binding: FragmentWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val url = intent.data
        binding.toolbar.setContent {
            AppTheme {
                SingleRowAppBar(
                    navigationIcon = { BackButton(onClick = ::finish) },
                    actions = {
                        IconButton(onClick = { url?.let { startActivity(Intent(Intent.ACTION_VIEW, it)) } }) {
                            openInBrowserIcon()
                        }
                    },
                )
            }
        }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progressBar.visibility = View.GONE
            }
        }
        if (savedInstanceState == null) {
            url?.let { binding.webView.loadUrl(it.toString()) }
        } else {
            binding.webView.restoreState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.webView.saveState(outState)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }
}
