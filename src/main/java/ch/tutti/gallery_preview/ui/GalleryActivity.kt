package ch.tutti.gallery_preview.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.ui.extensions.collectViewState
import ch.tutti.ui.viewmodel.collectEffect
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Full-screen pictures with thumbnails (and, in edit mode, cover/rotate/delete); the edited
 * images come back under "images" and their rotations under "edits".
 */
class GalleryActivity : AppCompatActivity() {

    private val viewModel: GalleryViewModel by viewModel { parametersOf(this) }
    private val navigator: GalleryPreviewNavigator by inject()
    private val subscriptionsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                GalleryScreen(viewModel.collectViewState().value, viewModel::onNewEvent)
            }
        }
        val insets = WindowCompat.getInsetsController(window, window.decorView)
        viewModel.viewEffects.collectEffect(this) { effect ->
            when (effect) {
                is GalleryEffect.CompleteImagePreview -> {
                    if (effect.showEditOptions) {
                        setResult(
                            RESULT_OK,
                            Intent()
                                .putStringArrayListExtra("images", ArrayList(effect.images))
                                .putExtra("edits", HashMap(effect.rotations.orEmpty())),
                        )
                    }
                    finish()
                }
                GalleryEffect.HideSystemBars -> insets.hide(WindowInsetsCompat.Type.systemBars())
                GalleryEffect.ShowSystemBars -> insets.show(WindowInsetsCompat.Type.systemBars())
                GalleryEffect.OpenSubscriptions -> navigator.openSubscriptions(subscriptionsLauncher, this)
            }
        }
        onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.onNewEvent(GalleryEvent.BackClicked)
        })
        // Once a screen: a re-created activity keeps its view model, which has handled it.
        if (savedInstanceState == null) viewModel.onNewEvent(GalleryEvent.ScreenOpened)
    }

    companion object {
        fun createIntent(
            context: Context,
            images: List<String>,
            currentImagePosition: Int = 0,
            rotations: Map<String, Int>? = null,
            isFreeProfile: Boolean = false,
            isEditMode: Boolean = false,
            itemId: String? = null,
            showAds: Boolean = false,
            contentGroup: String,
        ): Intent = Intent(context, GalleryActivity::class.java).putExtra(
            GalleryScreenParams.EXTRA_KEY,
            GalleryScreenParams(
                images = images,
                currentPosition = currentImagePosition,
                rotations = rotations,
                showEditOptions = isEditMode,
                contentGroup = contentGroup,
                itemId = itemId,
                showAds = showAds,
            ),
        )
    }
}
