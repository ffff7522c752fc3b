/*
 * Shows a Compose screen that lists blocked users with an unblock button on each row, and reacts
 * to one-off effects from a view model. onCreateView hosts a ComposeView that collects the view
 * model's state and passes it down to BlockedUsersScreen. User actions go back up as
 * BlockedUsersScreenEvent values through viewModel.onNewEvent. The view model answers with
 * BlockedUsersEffects, which handleEffect turns into state bar messages or closes the activity.
 * When there are no items the content shows a centered message; otherwise it shows a lazy list
 * keyed by publicAccountId.
 */
package ch.tutti.blocked_users.ui

import androidx.compose.material.icons.rounded.ArrowBack
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ch.tutti.blocked_users.R
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.FilledOutlinedButton
import ch.tutti.common.ui.compose.widgets.LargeAppBar
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.extensions.collectViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The three type arguments bind this fragment to the state it renders, the events it sends and the
 * effects it handles.
 */
class BlockedUsersFragment :
    BaseFragment2<BlockedUsersState, BlockedUsersScreenEvent, BlockedUsersEffects>() {

    companion object {
        fun newInstance() = BlockedUsersFragment()
    }

    /**
     * Koin supplies the view model for this fragment. The same instance receives the screen's
     * events and provides the state collected in onCreateView.
     */
    override val viewModel: BlockedUsersViewModel by viewModel()

    /**
     * The injection is lazy, so the host view is looked up on first use, when an effect is first
     * handled. If the fragment has no activity at that moment, the parameter passed is null.
     */
    private val stateBar: StateBar by inject { parametersOf(activity?.findViewById<View>(R.id.host)) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                // Reading the delegated state inside the composition subscribes to it, so each new
                // state recomposes BlockedUsersScreen with the latest items.
                val state by viewModel.collectViewState()
                BlockedUsersScreen(
                    state = state,
                    onViewEvent = { viewModel.onNewEvent(it) },
                )
            }
        }
    }

    @Composable
    fun EmptyBlockedUsers() {
        // Fills all the space it is given with a grey background and centers the message both
        // ways.
        Column(
            Modifier
                .background(AtomColors.Shades.greyscale95)
                .fillMaxSize()
                .padding(ProductTheme.dimensions.FOUR_GRID_UNIT),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.no_blocked_users),
                Modifier
                    .wrapContentHeight()
                    .align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = ProductTheme.typography.body1,
            )
        }
    }

    /**
     * One row per blocked user. The name takes whatever width the button leaves and is cut to one
     * ellipsized line. While model.isLoading is true the button is disabled and shows its loading
     * look, so it accepts no taps during that time.
     */
    @Composable
    fun BlockedUserStateItem(model: BlockedUserUiModel, onDelete: () -> Unit) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = model.item.name,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            FilledOutlinedButton(
                modifier = Modifier.padding(
                    horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
                    vertical = 0.dp
                ),
                text = stringResource(R.string.action_unblock),
                enabled = !model.isLoading,
                loading = model.isLoading,
                onClick = onDelete,
            )
        }
    }

    /**
     * Both error effects and the success effect show a message through stateBar, each with its own
     * string. NavigateUp is the only effect that leaves the screen.
     */
    override fun handleEffect(effect: BlockedUsersEffects) {
        when (effect) {
            BlockedUsersEffects.ShowError -> {
                stateBar.showError(resId = R.string.something_went_wrong)
            }

            BlockedUsersEffects.ShowSuccess -> {
                stateBar.showConfirmation(resId = R.string.user_unblocked)
            }

            BlockedUsersEffects.NavigateUp -> {
                // This finishes the whole hosting activity rather than popping this fragment, so
                // anything else in that activity closes too.
                requireActivity().finish()
            }

            BlockedUsersEffects.ShowNoInternetError -> {
                stateBar.showError(resId = R.string.no_internet_connection)
            }
        }
    }

    @Composable
    fun BlockedUsersScreen(
        state: BlockedUsersState,
        onViewEvent: (BlockedUsersScreenEvent) -> Unit,
    ) {
        // Error and success messages appear through stateBar in handleEffect, not through this
        // scaffold's snackbar host.
        Scaffold(scaffoldState = rememberScaffoldState(snackbarHostState = SnackbarHostState()),
            topBar = {
                LargeAppBar(
                    modifier = Modifier.wrapContentHeight(),
                    color = ProductTheme.colors.surface,
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The back button does not finish the activity itself. It sends
                            // NavigateUp to the view model, and the activity closes only when the
                            // matching NavigateUp effect reaches handleEffect. The test tag lets
                            // UI tests find this button.
                            IconButton(onClick = { onViewEvent(BlockedUsersScreenEvent.NavigateUp) },
                                modifier = Modifier.testTag("blocked-users-screen-back"),
                                content = {
                                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                                })
                        }
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // weight(1f) lets the title take the full row width after its start
                            // padding.
                            Text(
                                modifier = Modifier.weight(1f).padding(
                                    start = ProductTheme.dimensions.TWO_GRID_UNIT,
                                    bottom = ProductTheme.dimensions.TWO_GRID_UNIT
                                ),
                                text = stringResource(id = R.string.blocked_users_title),
                                style = ProductTheme.typography.h2,
                            )
                        }
                    }
                }
            }) { paddingValues ->
            Box(modifier = Modifier.padding(paddingValues), contentAlignment = Alignment.TopStart) {
                // Applying the scaffold's paddingValues keeps the list and the empty message from
                // being drawn under the top bar.
                BlockedUsersContent(
                    state = state,
                    onViewEvent = onViewEvent,
                )
            }
        }
    }

    @Composable
    private fun BlockedUsersContent(
        state: BlockedUsersState,
        onViewEvent: (BlockedUsersScreenEvent) -> Unit,
    ) {
        Surface(
            content = {
                if (state.items.isEmpty()) {
                    // An empty items list shows only the message; no list is composed.
                    EmptyBlockedUsers()
                } else {
                    // The end padding is 0dp because each row's button already carries
                    // TWO_GRID_UNIT horizontal padding. This gives the right edge the same inset
                    // as the left.
                    LazyColumn(
                        Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(
                            start = ProductTheme.dimensions.TWO_GRID_UNIT,
                            top = ProductTheme.dimensions.TWO_GRID_UNIT,
                            end = 0.dp,
                            bottom = ProductTheme.dimensions.TWO_GRID_UNIT,
                        ),
                    ) {
                        // Keying by publicAccountId keeps each row's composition tied to its
                        // account, so removing one user after an unblock does not move another
                        // row's state. Lazy lists require unique keys, so two items with the same
                        // publicAccountId fail at runtime. Each row's onDelete captures its own id
                        // in the UnblockUser event.
                        items(
                            items = state.items,
                            key = { item -> item.item.publicAccountId },
                        ) { item ->
                            BlockedUserStateItem(
                                model = item,
                                onDelete = {
                                    onViewEvent(
                                        BlockedUsersScreenEvent.UnblockUser(
                                            publicAccountId = item.item.publicAccountId
                                        )
                                    )
                                }
                            )
                            // The spacer follows every row, including the last one. The space
                            // below the final row is therefore HALF_GRID_UNIT plus the list's
                            // TWO_GRID_UNIT bottom padding.
                            Spacer(Modifier.size(ProductTheme.dimensions.HALF_GRID_UNIT))
                        }
                    }
                }
            },
        )
    }
}

/**
 * Draws a rounded back arrow with a "Back" content description and a fixed grey tint. The screen's
 * own back button uses the filled arrow with no description instead.
 */
@Composable
internal fun BackIcon() {
    Icon(
        imageVector = Icons.Rounded.ArrowBack,
        contentDescription = "Back",
        tint = AtomColors.Shades.greyscale30
    )
}
