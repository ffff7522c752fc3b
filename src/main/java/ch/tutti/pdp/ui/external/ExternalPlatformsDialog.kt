/*
 * Shows a bottom sheet listing an aggregated item's external platforms and reports the one the
 * user picks. Callers go through showDialog, which stores the item and a callback before showing,
 * and onViewCreated then hands the item to the view model as Init. The Compose screen renders the
 * view model's state and sends clicks back as events. The view model answers with effects, and
 * handleEffect either runs the callback with the chosen URL and closes, or just closes.
 */
package ch.tutti.pdp.ui.external

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.data.model.ad.ExternalUrl
import ch.tutti.pdp.R
import ch.tutti.ui.base.BaseBottomSheetFragment2
import ch.tutti.ui.extensions.collectViewState
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class ExternalPlatformsDialog :
    BaseBottomSheetFragment2<ExternalPlatformsScreenState, ExternalPlatformsEvent, ExternalPlatformsEffect>() {

    override val viewModel: ExternalPlatformsViewModel by viewModel()

    private lateinit var aggregatedItem: AggregatedItem
    private lateinit var onExternalPlatformSelected: (ExternalUrl) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Tutti_BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)

            // Runs on any close, whether by outside touch, back press or a dismiss() from
            // handleEffect, so the view model hears that the sheet is gone.
            setOnDismissListener { viewModel.onNewEvent(ExternalPlatformsEvent.Dismiss) }

            setOnShowListener {
                // The show listener runs once the sheet's views exist; if the design bottom sheet
                // container is not found, the behavior keeps its defaults.
                val bottomSheetDialog = it as BottomSheetDialog
                bottomSheetDialog
                    .findViewById<FrameLayout>(
                        com.google.android.material.R.id.design_bottom_sheet,
                    )
                    ?.let {
                        bottomSheetDialog.behavior.apply {
                            // With dragging off, the sheet stays at its peek height and closes
                            // through outside touch, back press or effects.
                            isDraggable = false
                            isGestureInsetBottomIgnored = false
                            // Height grows by 48 dp per platform above a 132 dp base, then
                            // converts to pixels: three platforms give 132 + 3 * 48 = 276 dp, or
                            // 552 px at density 2.0.
                            peekHeight = ((COLLAPSED_HEIGHT_IN_DP + EXTERNAL_PLATFORM_HEIGHT * aggregatedItem.externalPlatforms.size) * context.resources.displayMetrics.density).toInt()
                        }
                    }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                val state by viewModel.collectViewState()
                ExternalPlatformsScreen(state, viewModel::onNewEvent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet the system recreated (rotation, process restore) never got showDialog's item.
        if (!::aggregatedItem.isInitialized) {
            dismiss()
            return
        }
        viewModel.onNewEvent(ExternalPlatformsEvent.Init(aggregatedItem))
    }

    override fun handleEffect(effect: ExternalPlatformsEffect) {
        when (effect) {
            is ExternalPlatformsEffect.OpenExternalPlatform -> {
                // The caller's callback gets the URL first, then the sheet closes; opening the
                // platform is left to the caller.
                onExternalPlatformSelected.invoke(effect.url)
                dismiss()
            }
            ExternalPlatformsEffect.Dismiss -> dismiss()
        }
    }

    fun showDialog(
        childFragmentManager: FragmentManager,
        aggregatedItem: AggregatedItem,
        onExternalPlatformSelected: (ExternalUrl) -> Unit,
    ) {

        // Both fields must be assigned before show(), since onCreateDialog and onViewCreated read
        // them; they are not restored after recreation, where onViewCreated closes the sheet.
        this.aggregatedItem = aggregatedItem
        this.onExternalPlatformSelected = onExternalPlatformSelected

        // The tag check keeps a second sheet from opening while one is already attached, though
        // the fields above are still overwritten on this instance.
        if (childFragmentManager.findFragmentByTag(TAG) == null) {
            show(childFragmentManager, TAG)
        }
    }

    companion object {
        const val TAG = "external-platforms-dialog"
        private const val COLLAPSED_HEIGHT_IN_DP = 132
        private const val EXTERNAL_PLATFORM_HEIGHT = 48
    }
}
