/*
 * Hosts the favorites screen as a Compose view that draws the view model's current state and sends
 * user events back to its onNewEvent. handleEffect turns each one-shot effect into navigation,
 * finishing the activity, or a state-bar error. Opening an item starts the details screen through
 * the navigator with a result launcher, and any return from it triggers a refresh. Each resume
 * also sends ScreenOpened.
 */
package ch.tutti.favorites.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.favorites.R
import ch.tutti.favorites.ui.FavoritesViewEffect.NavigateUp
import ch.tutti.favorites.ui.FavoritesViewEffect.OpenFavoriteItem
import ch.tutti.favorites.ui.FavoritesViewEffect.ShowFetchingError
import ch.tutti.favorites.ui.FavoritesViewEffect.ShowNoInternetError
import ch.tutti.favorites.ui.FavoritesViewEffect.ShowStateBarErrorMessage
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FavoritesFragment : BaseFragment2<FavoritesScreenState, FavoritesViewEvents, FavoritesViewEffect>() {

    override val viewModel: FavoritesViewModel by viewModel()
    private val navigator: FavoritesNavigator by inject()

    /**
     * Koin resolves this lazily, so the host view is looked up on first use and the fragment must
     * be attached to an activity by then.
     */
    private val stateBar: StateBar by inject { parametersOf(activity?.findViewById<View>(R.id.host)) }

    /**
     * Registered as a property so it exists before the fragment is created. The result code and
     * data are ignored, so any return from the details screen reloads the favorites.
     */
    private val pdpActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.onNewEvent(FavoritesViewEvents.RefreshFavorites)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                FavoritesScreen(viewModel.collectViewState().value, viewModel::onNewEvent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including returns from other screens, not only on first creation.
        viewModel.onNewEvent(FavoritesViewEvents.ScreenOpened)
    }

    override fun handleEffect(effect: FavoritesViewEffect) {
        when (effect) {
            is OpenFavoriteItem -> selectItem(effect.itemId)
            NavigateUp -> {
                requireActivity().finish()
            }
            is ShowNoInternetError -> stateBar.showError(resId = R.string.no_internet_connection)
            is ShowStateBarErrorMessage -> {
                // A literal message takes precedence, and stringResId is used only when message is
                // null.
                if (effect.message != null) {
                    stateBar.showError(string = effect.message)
                } else {
                    stateBar.showError(resId = effect.stringResId)
                }
            }
            ShowFetchingError -> {
                stateBar.showError(
                    resId = R.string.something_went_wrong,
                    actionResId = R.string.retry
                ) {
                    // The retry action re-sends the same refresh event that a return from the
                    // details screen sends.
                    viewModel.onNewEvent(FavoritesViewEvents.RefreshFavorites)
                }
            }
        }
    }

    private fun selectItem(itemId: String) {
        navigator.openDetails(requireContext(), pdpActivityLauncher, itemId)
        // Called right after the details activity starts so that the custom animation applies to
        // that transition.
        requireActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit)
    }

    companion object {
        // The word joiner keeps the smiley from being split across lines.
        private const val UNBREAKABLE_WRAP_SAD_SMILEY = ":\u2060("

        fun newInstance(): FavoritesFragment = FavoritesFragment()
    }
}
