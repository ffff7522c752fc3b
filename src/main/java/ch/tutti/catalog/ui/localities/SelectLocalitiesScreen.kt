/*
 * Renders a screen for choosing up to a fixed number of localities. A view model from Koin is
 * seeded with the caller's selection and that cap, and its LiveData state flows down through a
 * scaffold into chips, a search field, suggestions and an apply button. Search text is held here:
 * typing stores it and asks the model to search, and adding a suggestion or resetting clears it.
 * Back presses raise a flag that either leaves at once or shows a confirmation dialog. One-off
 * search errors from the model become a snackbar whose action reruns the search for the current
 * text.
 */
package ch.tutti.catalog.ui.localities

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import ch.tutti.catalog.R
import ch.tutti.catalog.ui.extensions.LocalScope
import ch.tutti.blocked_users.ui.BackIcon
import ch.tutti.catalog.ui.widgets.AddChip
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.LargeAppBar
import ch.tutti.common.ui.compose.widgets.MessageDialog
import ch.tutti.common_domain.entities.Locality
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Cap handed to both the view model and the initial state. The search bar compares the selection
 * size against the threshold carried in the state, so with 5 of 5 chosen the field locks.
 */
private const val MAX_SELECTED_LOCATIONS: Int = 5

@Composable
internal fun SelectLocalitiesScreen(
    title: String,
    selectedLocalities: List<Locality>? = emptyList(),
    onBackPress: () -> Unit,
    onDonePress: (List<Locality>) -> Unit
) {
    // Resolved in the Koin scope from LocalScope, with the caller's list (possibly null) and the
    // cap as parameters, so the model starts from the same selection the screen was opened with.
    val model = koinViewModel<SelectLocalitiesScreenViewModel>(scope = LocalScope.current) {
        parametersOf(selectedLocalities, MAX_SELECTED_LOCATIONS)
    }
    // Before the model's LiveData emits, the screen renders an Initial state built from the
    // caller's list (null becomes empty) and the cap, so chips and counter appear on the first
    // frame.
    val screenState by model.screenState.observeAsState(
        SelectLocalitiesScreenState.Initial(selectedLocalities.orEmpty(), MAX_SELECTED_LOCATIONS)
    )

    // The search text is kept in the composable, not the model; the model only receives search
    // requests. The retry snackbar and the reset handler both read or write this same state.
    val searchBarText = remember { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current
    val snackbarHostState = remember { SnackbarHostState() }
    // The remembered host state is passed into the scaffold state, so snackbars shown through
    // scaffoldState in the event observer appear in the scaffold's snackbar host.
    val scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState)
    // stringResource is composable-only, so every text the snackbar coroutine and the dialog need
    // is resolved here during composition and captured by the lambdas below.
    val retryText = stringResource(id = R.string.retry)
    val somethingWentWrongText = stringResource(id = R.string.something_went_wrong)
    val resetAllText = stringResource(id = R.string.reset_all)
    val applyDialogMessage = stringResource(id = R.string.apply_dialog_message)
    val applyText = stringResource(id = R.string.action_apply)
    val cancelText = stringResource(id = R.string.action_cancel)

    // Set by both the system back gesture and the app bar back button; whether a dialog really
    // appears is decided in ShowBackPressDialogConfirmation.
    val showApplyAndQuitConfirmationDialog = remember { mutableStateOf(false) }

    // Back is always intercepted while this screen is composed; it never pops directly, only
    // through the confirmation path.
    BackHandler(enabled = true) {
        showApplyAndQuitConfirmationDialog.value = true
    }

    // Wires the stateless layout to the model. Done reads screenState when clicked, so it sends
    // the latest selection. Reset runs SelectLocalitiesScreenButtonHandler, which clears text,
    // search and selection in that order.
    ScreenContent(
        title = title,
        searchTerm = searchBarText.value,
        onSearchTermChange = {
            searchBarText.value = it
            model.onSearchLocalities(it)
        },
        onBackPress = { showApplyAndQuitConfirmationDialog.value = true },
        onDonePress = { onDonePress(screenState.selectedLocalities) },
        screenState = screenState,
        initialSelectedLocalities = selectedLocalities,
        onRemoveLocality = {
            model.onRemoveSelectedLocality(it)
        },
        onAddSuggestedLocalityPress = {
            searchBarText.value = ""
            model.onAddSuggestedLocality(it)
        },
        onClearSelectedLocalitiesPress = {
            SelectLocalitiesScreenButtonHandler(model, keyboardController, searchBarText)
        },
        scaffoldState = scaffoldState,
        resetFiltersText = resetAllText,
    )

    // hasChanges uses list inequality on the raw caller value. A null caller list is unequal to
    // any list, so with null input the dialog appears even if nothing was selected; with a
    // non-null list, e.g. [A] versus [A], the dialog is skipped.
    if (showApplyAndQuitConfirmationDialog.value) {
        ShowBackPressDialogConfirmation(
            dialogText = applyDialogMessage,
            dialogPositiveButtonText = applyText,
            dialogNegativeButtonText = cancelText,
            hasChanges = selectedLocalities != screenState.selectedLocalities,
            onApplyChanges = { onDonePress(screenState.selectedLocalities) },
            onDiscardChanges = {
                showApplyAndQuitConfirmationDialog.value = false
                onBackPress()
            },
            onDismiss = { showApplyAndQuitConfirmationDialog.value = false }
        )
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    // Keyed on Unit, so the LiveData observer is registered once when the screen enters
    // composition. It is bound to lifecycleOwner, so delivery follows that lifecycle rather than
    // the effect's coroutine.
    LaunchedEffect(Unit) {
        model.screenEvents.observe(lifecycleOwner) { event ->
            when (event) {
                // Each SearchError starts its own coroutine in the remembered scope; showSnackbar
                // suspends until the snackbar is dismissed or its action is pressed.
                SelectedLocalitiesScreenEvent.SearchError -> coroutineScope.launch {
                    val result = scaffoldState.snackbarHostState.showSnackbar(
                        message = somethingWentWrongText,
                        actionLabel = retryText
                    )
                    if (result == SnackbarResult.ActionPerformed) {
                        // Retries with the text present when the action is pressed, not the text
                        // that failed, so edits made while the snackbar was visible are what gets
                        // searched.
                        model.onSearchLocalities(searchBarText.value)
                    }
                }
            }
        }
    }
}

/**
 * Decides between leaving and asking. Positive applies through onDonePress with the current
 * selection, negative discards and leaves, and dismissal only hides the dialog. Only the negative
 * and dismiss paths lower the flag.
 */
@Composable
private fun ShowBackPressDialogConfirmation(
    dialogText: String,
    dialogPositiveButtonText: String,
    dialogNegativeButtonText: String,
    hasChanges: Boolean,
    onApplyChanges: () -> Unit,
    onDiscardChanges: () -> Unit,
    onDismiss: () -> Unit
) {
    // Nothing to apply, leave right away
    if (!hasChanges) {
        // This callback runs during composition. Because it sets the flag false before calling
        // onBackPress, the next recomposition no longer enters this function and does not repeat
        // the exit.
        onDiscardChanges()
        return
    }
    // Shown only when the selection differs; tapping outside maps to onDismiss, which keeps the
    // user on the screen with the selection untouched.
    MessageDialog(
        message = dialogText,
        positiveText = dialogPositiveButtonText,
        negativeText = dialogNegativeButtonText,
        onPositiveClicked = onApplyChanges,
        onNegativeClicked = onDiscardChanges,
        onDismissRequest = onDismiss,
    )
}

/**
 * Stateless layout: everything it shows comes from parameters, and every user action goes out
 * through a callback. The default scaffold state lets callers without snackbars omit it.
 */
@Composable
internal fun ScreenContent(
    title: String,
    searchTerm: String,
    onSearchTermChange: (searchTerm: String) -> Unit,
    onBackPress: () -> Unit,
    onDonePress: () -> Unit,
    screenState: SelectLocalitiesScreenState,
    initialSelectedLocalities: List<Locality>?,
    onRemoveLocality: (Locality) -> Unit,
    onAddSuggestedLocalityPress: (Locality) -> Unit,
    onClearSelectedLocalitiesPress: () -> Unit,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    resetFiltersText: String,
) {
    // Any press on the content surface clears focus, which drops focus from the search field; taps
    // inside children still reach their own handlers as well.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppBar(
                onBackPress = onBackPress,
                onClearPress = onClearSelectedLocalitiesPress,
                title = title,
                resetFiltersText = resetFiltersText,
            )
        },
        snackbarHost = {
            SnackbarHost(
                hostState = scaffoldState.snackbarHostState,
                snackbar = { snackbarData -> Snackbar(snackbarData = snackbarData) }
            )
        },
        content = { innerPadding ->
            val focusManager = LocalFocusManager.current
            Surface(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
                    .pointerInput(Unit) { detectTapGestures(onPress = { focusManager.clearFocus() }) }
            ) {
                // The inner padding from the scaffold is applied on the surface, so the content
                // starts below the app bar.
                SearchContent(
                    screenState = screenState,
                    onRemoveLocality = onRemoveLocality,
                    searchTerm = searchTerm,
                    onSearchTermChange = onSearchTermChange,
                    onAddSuggestedLocalityPress = onAddSuggestedLocalityPress,
                    initialSelectedLocalities = initialSelectedLocalities,
                    onDonePress = onDonePress
                )
            }
        }
    )
}

/**
 * Selected chips, the search bar and the suggestions for the typed term, with the done button
 * below; done is offered once the selection differs from the one the screen opened with.
 */
@Composable
private fun SearchContent(
    screenState: SelectLocalitiesScreenState,
    onRemoveLocality: (Locality) -> Unit,
    searchTerm: String,
    onSearchTermChange: (String) -> Unit,
    onAddSuggestedLocalityPress: (Locality) -> Unit,
    initialSelectedLocalities: List<Locality>?,
    onDonePress: () -> Unit,
) {
    // Vertical order is chips, search field, suggestions, then apply button. The suggestions take
    // weight 1f, so the list absorbs the leftover height and the button stays pinned at the
    // bottom.
    Column(modifier = Modifier.fillMaxSize()) {
        // Tapping a chip's body does nothing; only its action removes the locality through
        // onRemoveLocality.
        SelectedLocalitiesList(
            locations = screenState.selectedLocalities,
            onActionItemPress = onRemoveLocality,
            onBackgroundPress = {},
            modifier = Modifier.fillMaxWidth().padding(vertical = ProductTheme.dimensions.ONE_GRID_UNIT),
        )
        SearchBar(
            text = searchTerm,
            onTextChange = onSearchTermChange,
            modifier = Modifier.fillMaxWidth().padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
            numberOfSelectedLocalities = screenState.selectedLocalities.size,
            selectedLocalitiesThreshold = screenState.selectedLocalitiesThreshold,
        )
        // Suggestions exist only in the SearchResult state. Initial or any other state gives an
        // empty list, so the column is blank until a search returns.
        SuggestedLocalitiesList(
            modifier = Modifier.weight(1f).padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
            locations = (screenState as? SelectLocalitiesScreenState.SearchResult)?.suggestedLocalities.orEmpty(),
            searchTerm = searchTerm,
            onAddSuggestedLocality = onAddSuggestedLocalityPress,
        )
        // Enabled by list equality against the opening selection, with null treated as empty. For
        // example, opened with null and nothing picked, the button is disabled; the same
        // localities in a different order count as a change.
        Button(
            onClick = onDonePress,
            enabled = screenState.selectedLocalities != initialSelectedLocalities.orEmpty(),
            modifier = Modifier.fillMaxWidth().padding(ProductTheme.dimensions.TWO_GRID_UNIT).testTag("done_button"),
        ) {
            Text(text = stringResource(id = R.string.action_apply))
        }
    }
}

@Composable
private fun AppBar(
    onBackPress: () -> Unit,
    onClearPress: () -> Unit,
    title: String,
    resetFiltersText: String
) {
    // Two-level bar: a row with back on the left and reset on the right (SpaceBetween), then the
    // title in h2 below it.
    LargeAppBar(
        modifier = Modifier.fillMaxWidth(),
        color = ProductTheme.colors.surface
    ) {
        Column(modifier = Modifier.wrapContentHeight(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                IconButton(
                    modifier = Modifier.testTag("back_button" ),
                    onClick = onBackPress
                ) {
                    BackIcon()
                }
                // Reset uses a muted content color; its caption comes from the caller as
                // resetFiltersText.
                TextButton(
                    modifier = Modifier
                        .padding(end = ProductTheme.dimensions.ONE_GRID_UNIT )
                        .testTag("clear_button"),
                    onClick = onClearPress,
                    colors = ButtonDefaults.textButtonColors(contentColor = AtomColors.Shades.base50)
                ) {
                    Text(text = resetFiltersText)
                }
            }
            Text(
                modifier = Modifier.padding(start = ProductTheme.dimensions.TWO_GRID_UNIT, bottom = ProductTheme.dimensions.TWO_GRID_UNIT ),
                text = title,
                style = ProductTheme.typography.h2
            )
        }
    }
}

@Composable
private fun SearchBar(
    text: String,
    onTextChange: (String) -> Unit,
    modifier: Modifier,
    numberOfSelectedLocalities: Int,
    selectedLocalitiesThreshold: Int
) {
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Uses ==, so the limit counts as reached only when the size equals the threshold exactly. For
    // example, 5 of 5 locks the field, while 4 of 5 keeps it editable.
    val isThresholdReached = numberOfSelectedLocalities == selectedLocalitiesThreshold
    // Both colors animate toward their target whenever isThresholdReached flips, instead of
    // jumping, so locking and unlocking fade in and out.
    val backgroundColor by animateColorAsState(
        targetValue = if (isThresholdReached) {
            AtomColors.Shades.greyscale85
        } else {
            AtomColors.Shades.greyscale95
        }
    )
    val textStyleColor by animateColorAsState(
        targetValue = if (isThresholdReached) {
             AtomColors.Shades.greyscale50
        } else {
            AtomColors.Shades.greyscale20
        }
    )

    // This runs once each time the limit is reached, not on every recomposition.
    // Clearing the text also lets onTextChange trigger a search for the empty term.
    LaunchedEffect(isThresholdReached) {
        if (isThresholdReached) {
            onTextChange("")
            // force = true clears focus even if the focused node would otherwise keep it, so the
            // keyboard goes away as the field becomes disabled.
            focusManager.clearFocus(force = true)
        }
    }
    // Constant key, so focus is requested once when the bar first enters composition, putting the
    // cursor in the field on open.
    LaunchedEffect(key1 = true) {
        focusRequester.requestFocus()
    }

    // Disabled at the limit, and the placeholder switches to the max-reached message then; because
    // the text was cleared by the effect above, that placeholder is what shows.
    TextField(
        modifier = modifier
            .focusRequester(focusRequester)
            .testTag("search_edit_text"),
        value = text,
        onValueChange = onTextChange,
        enabled = !isThresholdReached,
        textStyle = ProductTheme.typography.body1.copy(
            color = textStyleColor
        ),
        placeholder = {
            Text(
                text = stringResource(
                    id = if (isThresholdReached) R.string.max_locations_reached
                    else R.string.search_more_locations
                ),
                modifier = Modifier.padding(start = ProductTheme.dimensions.HALF_GRID_UNIT),
                style = ProductTheme.typography.body1.copy(color = AtomColors.Shades.greyscale50)
            )
        },
        trailingIcon = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Live counter such as "3 / 5", built from the current selection size and the
                // threshold in state.
                Text(
                    text = "$numberOfSelectedLocalities / $selectedLocalitiesThreshold",
                    style = ProductTheme.typography.body2
                )
                Spacer(Modifier.width(ProductTheme.dimensions.TWO_GRID_UNIT))
                // The clear icon fades in only when the text has a non-whitespace character, so a
                // field holding only spaces shows no clear icon. It receives the
                // AnimatedVisibility scope and the same text callback.
                AnimatedVisibility(visible = text.isNotBlank()) {
                    SearchBarClearIcon(this, onTextChange = onTextChange)
                }
                Spacer(Modifier.width(ProductTheme.dimensions.TWO_GRID_UNIT))
            }
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
        singleLine = false,
        maxLines = 1,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            backgroundColor = backgroundColor,
            cursorColor =  AtomColors.Shades.greyscale20,
            focusedBorderColor = AtomColors.Shades.greyscale30,
            unfocusedBorderColor = AtomColors.Shades.greyscale85
        )
    )
}

/**
 * Plain function, not composable, so it can run inside a click lambda. Order: empty the text,
 * search for it, clear the selection, then hide the keyboard if a controller exists.
 */
@OptIn(ExperimentalComposeUiApi::class)
private fun SelectLocalitiesScreenButtonHandler(
    model: SelectLocalitiesScreenViewModel,
    keyboardController: SoftwareKeyboardController?,
    searchBarText: MutableState<String>
) {
    searchBarText.value = ""
    // Reads back the value set on the line above, so the model is asked to search for the empty
    // string.
    model.onSearchLocalities(searchBarText.value)
    model.onClearSelectedLocalities()
    keyboardController?.hide()
}

/**
 * Shows a placeholder message when nothing is selected, otherwise a horizontal chip row. The
 * minimum height keeps the area the same size when switching between the two.
 */
@Composable
internal fun SelectedLocalitiesList(
    locations: List<Locality>,
    onActionItemPress: (Locality) -> Unit,
    onBackgroundPress: () -> Unit,
    modifier: Modifier,
) {
    Box(
        modifier = modifier.defaultMinSize(minHeight = ProductTheme.dimensions.SIX_GRID_UNIT),
        contentAlignment = Alignment.CenterStart
    ) {
        if (locations.isEmpty()) {
            Text(
                text = stringResource(id = R.string.no_location_added),
                modifier = Modifier.padding(start = ProductTheme.dimensions.TWO_GRID_UNIT),
                style = ProductTheme.typography.body1,
            )
        } else {
            // Safe to call first() and last() here because this branch runs only for a non-empty
            // list. Both are computed once and handed to every item builder.
            val firstSelectedLocality = locations.first()
            val lastSelectedLocality = locations.last()
            LazyRow(
                modifier = Modifier.testTag("selected_localities_list")
            ) {
                // Items are addressed by index with no keys. SelectedLocalityItem returns a lambda
                // that is invoked with the lazy item scope and the index.
                items(locations.size) { index ->
                    SelectedLocalityItem(
                        locations,
                        firstSelectedLocality,
                        onBackgroundPress,
                        lastSelectedLocality,
                        onActionItemPress
                    )(this, index)
                }
            }
        }
    }
}

@Composable
internal fun SuggestedLocalitiesList(
    modifier: Modifier,
    locations: List<Locality>,
    searchTerm: String,
    onAddSuggestedLocality: (Locality) -> Unit,
) {
    // Builds one row per suggestion by index; SuggestedLocalityItemContent returns a lambda that
    // is invoked with the item scope and the index.
    LazyColumn(
        modifier = modifier.testTag("suggested_localities_list")
    ) {
        items(locations.size) { index ->
            SuggestedLocalityItemContent(locations, onAddSuggestedLocality, searchTerm).invoke(this, index)
        }
    }
}

@Composable
internal fun SuggestedLocalityItem(
    modifier: Modifier,
    locality: Locality,
    searchTerm: String,
    onActionItemPress: () -> Unit,
    onBackgroundPress: () -> Unit
) {
    // Splits by length, not by matching: the first searchTerm.length characters stay regular and
    // the remainder is bold. Name "Zürich" with term "Zü" gives "Zü" plus bold "rich"; a term
    // longer than the name leaves the whole name regular and nothing bold.
    val locationText = buildAnnotatedString {
        val name = locality.name
        append(name.take(searchTerm.length))
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(name.drop(searchTerm.length))
        }
        withStyle(style = SpanStyle(color = AtomColors.Shades.greyscale50, fontWeight = FontWeight.Normal)) {
            // Appends the locality's type after a comma in grey at normal weight; string
            // concatenation uses the type's string form.
            append(", " + locality.type)
        }
    }
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weight 1f lets the text take the space left by the chip; one line with an ellipsis keeps
        // long names from pushing the chip out.
        Text(
            modifier = Modifier.weight(1f),
            text = locationText,
            style = ProductTheme.typography.body1.copy(color = AtomColors.Shades.greyscale30),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Spacer(Modifier.width(ProductTheme.dimensions.TWO_GRID_UNIT))
        // onBackgroundPress is passed as the chip's onClick and onActionItemPress as its onDelete.
        AddChip(
            onClick = onBackgroundPress,
            onDelete = onActionItemPress,
            text = stringResource(id = R.string.add),
        )
    }
}
