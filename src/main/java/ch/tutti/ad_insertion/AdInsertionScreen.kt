/*
 * Renders the ad insertion form screen in Compose: a scaffold with an app bar and a body that
 * fades between an error view, a shimmer placeholder and the form list, driven by flags on
 * AdInsertionScreenState. User actions leave the screen only through the onViewEvent callback,
 * which is passed down to the app bar actions, the group composables and the create button. The
 * form list walks the grouped form items in map order. It then appends a legal note and the create
 * button. getFormGroupSetValues turns a group's entered values into display labels, and builds a
 * short summary only for the personal information group.
 */
package ch.tutti.ad_insertion

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import ch.tutti.common.ui.compose.extensions.shimmer
import ch.tutti.common.ui.compose.widgets.ErrorScreenGeneric
import ch.tutti.common.ui.compose.widgets.TextWithLink
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.LargeAppBar
import ch.tutti.common_domain.entities.FormsGroupInfo
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.core.extensions.contains
import ch.tutti.core.extensions.isNotNullNorEmpty

/**
 * Both list states default to remembered instances, so a caller that passes its own states keeps
 * the form and image scroll positions across recompositions it controls.
 */
@Composable
fun AdInsertionScreen(
    listState: LazyListState = rememberLazyListState(),
    imagesListState: LazyListState = rememberLazyListState(),
    screenState: AdInsertionScreenState,
    onViewEvent: (AdInsertionEvent) -> Unit,
) {
    Scaffold(
        topBar = {
            LargeAppBar(
                modifier = Modifier.wrapContentHeight(),
                color = ProductTheme.colors.surface,
                content = { AdInsertionAppBarActions(onViewEvent = onViewEvent) },
            )
        },
        content = { padding ->
            AdInsertionContent(
                modifier = Modifier.padding(padding),
                listState = listState,
                imagesListState = imagesListState,
                screenState = screenState,
                onViewEvent = onViewEvent,
            )
        },
    )
}

@Composable
private fun AdInsertionContent(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    imagesListState: LazyListState,
    screenState: AdInsertionScreenState,
    onViewEvent: (AdInsertionEvent) -> Unit,
) {
    // The three AnimatedVisibility blocks sit side by side in the same Surface and each checks its
    // own flag, so their visibility is decided independently by the state. The data panel draws
    // nothing while formItems is null, even if isDataShown is true.
    Surface(
        modifier = modifier,
        content = {
            AnimatedVisibility(
                visible = screenState.showRetry,
                enter = fadeIn(),
                exit = fadeOut(),
                content = {
                    ErrorScreenGeneric()
                },
            )
            AnimatedVisibility(
                visible = screenState.isShimmerShown,
                enter = fadeIn(),
                exit = fadeOut(),
                content = {
                    ShimmerScreen()
                },
            )
            AnimatedVisibility(
                visible = screenState.isDataShown,
                enter = fadeIn(),
                exit = fadeOut(),
                content = {
                    screenState.formItems ?: return@AnimatedVisibility

                    ListContent(
                        modifier = modifier,
                        listState = listState,
                        imagesListState = imagesListState,
                        screenState = screenState,
                        onViewEvent = onViewEvent,
                    )
                },
            )
        },
    )
}

/**
 * Builds one lazy list from the grouped form items. Each group becomes either a single composite
 * item or a header plus one row per form item, and each group is followed by a spacer.
 */
@Composable
@Suppress("LongMethod")
internal fun ListContent(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    imagesListState: LazyListState,
    screenState: AdInsertionScreenState,
    onViewEvent: (AdInsertionEvent) -> Unit,
) {
    // imePadding shrinks the list by the keyboard height, so the rows near the bottom can still be
    // scrolled into view while typing.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .imePadding(),
        state = listState,
        contentPadding = PaddingValues(vertical = ProductTheme.dimensions.TWO_GRID_UNIT),
    ) {
        (screenState.formItems ?: emptyMap()).forEach { (formGroupInfo, formItems) ->
            if (formGroupInfo.isPush) {
                // Push groups are rendered as one lazy item that receives the whole list of form
                // items, instead of one item per form item.
                item {
                    AdInsertionFormGroupItem(
                        onViewEvent = onViewEvent,
                        key = formGroupInfo,
                        items = formItems,
                        screenState = screenState,
                    )
                }
            } else {
                // Other groups get a header as its own lazy item, which scrolls away with the
                // list.
                item {
                    AdInsertionFormGroupHeader(
                        screenState = screenState,
                        key = formGroupInfo,
                    )
                }
                // The row content is built once per group and then called for each index with the
                // LazyItemScope receiver. For example, a group of 3 items yields a header, 3 rows
                // and a spacer, which is 5 lazy items.
                val itemContent = AdInsertionListItemContent(formItems, screenState, onViewEvent, imagesListState)
                items(formItems.size) { index ->
                    itemContent(this, index)
                }
            }
            // Added after every group, push or not.
            item {
                ListContentSpacer()
            }
        }
        // This tail of legal text, gap and create button is always appended, so an empty or null
        // formItems map still shows these three items.
        item {
            ListContentLegal()
        }
        item {
            ListContentAdPublication()
        }
        item {
            // CreateListingButton bundles the state and callback, and CreateButton is called
            // within its scope.
            with(CreateListingButton(screenState = screenState, onViewEvent = onViewEvent)) { CreateButton() }
        }
    }
}

/** The gap after each group. */
@Composable
internal fun LazyItemScope.ListContentSpacer() {
    Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
}

/**
 * Centred info text with the links to the insertion rules and the terms. The font weight is
 * forced to Normal, which overrides the weight of subtitle1.
 */
@Composable
internal fun LazyItemScope.ListContentLegal() {
    TextWithLink(
        modifier = Modifier.padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
        style = ProductTheme.typography.subtitle1.copy(
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.2.sp,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp,
        ),
        text = stringResource(R.string.platform_ad_insertion_info, "115003309728", "115003331547"),
    )
}

/** The gap between the info text and the publish button. */
@Composable
internal fun LazyItemScope.ListContentAdPublication() {
    Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
}

/**
 * Maps raw values (form key to stored value) to display labels for one group. The labels only feed
 * the personal_information summary; every other group returns an empty list.
 */
internal fun getFormGroupSetValues(
    formsGroupInfo: FormsGroupInfo,
    formItems: List<FormItem>,
    values: Map<String, String>,
): List<String> {
    // Drops values whose key matches no item in this group, so values from other groups do not
    // leak into the summary.
    return values
        .filter { (formKey, _) ->
            formItems.contains { it.key == formKey }
        }.map { (formKey, formValue) ->
            val formItem = formItems.firstOrNull { item -> item.key == formKey }
            // Text-like inputs show the stored value as is. Single select and segmented inputs
            // show the label of the option whose value matches, or null if none matches. Image,
            // link and banner items never produce a label.
            val formValueLabel = when (formItem) {
                is FormItem.FormInputItem.EmailInput -> formValue
                is FormItem.FormInputItem.NumberInput -> formValue
                is FormItem.FormInputItem.PhoneInput -> formValue
                is FormItem.FormInputItem.TextInput -> formValue
                is FormItem.FormInputItem.TextMultilineInput -> formValue
                is FormItem.FormInputItem.SingleSelect -> formItem.options.find { it.value == formValue }?.label
                is FormItem.FormInputItem.SegmentedInput -> formItem.options.find { it.value == formValue }?.label
                is FormItem.FormInputItem.SwitchInput -> formValue
                // Needed because firstOrNull returns a nullable type; the filter above makes sure
                // a matching item exists.
                null -> null
                is FormItem.FormInputItem.ImagesSelect -> null
                is FormItem.FormInputItem.ExternalLinkButton -> null
                is FormItem.FormInputItem.ImageSelect -> null
                is FormItem.FormInputItem.ProFeaturesBanner -> null
            }

            // Pairs with a null or empty label are removed by the next filter before toMap.
            formKey to formValueLabel
        }
        .filter { (_, formValueLabel) ->
            formValueLabel.isNotNullNorEmpty()
        }
        .toMap()
        .run {
            // Only this group id produces output; the summary reads the fixed keys name, zipcode,
            // region, phone and phone_hidden.
            if (formsGroupInfo.groupId == "personal_information") {
                val name = get("name")
                val zipCode = get("zipcode")
                val region = get("region")
                val phone = get("phone")
                // String.toBoolean is true only for "true", ignoring case; any other value, or a
                // missing key, leaves the phone visible.
                val phoneIsHidden = get("phone_hidden")?.toBoolean()

                // Local numbers with a leading 0 get the Swiss country code
                fun formatPhone(phone: String): String = if (phone.startsWith("+")) {
                    // Numbers already in international form are kept. A leading 0 is swapped for
                    // the country prefix, so "044 123" becomes "+41 44 123".
                    phone
                } else if (phone.startsWith("0")) {
                    "+41 " + phone.removePrefix("0")
                } else {
                    // Any other start, such as "41 44 123", is returned unchanged.
                    phone
                }

                // With zipcode "1234" and region "R" this gives "1234, R". With only one of them
                // it gives that one alone, and with neither it gives null.
                val finalZipcodeRegion =
                    zipCode?.let { if (region != null) "$it, $region" else it } ?: region
                // A phone flagged hidden is left out entirely rather than masked.
                val finalPhone = phone?.let { if (phoneIsHidden != null && phoneIsHidden) null else formatPhone(it) }
                // Fixed order of name, location and phone; null parts are skipped, so the result
                // holds 0 to 3 entries.
                listOfNotNull(
                    name,
                    finalZipcodeRegion,
                    finalPhone,
                )
            } else {
                emptyList()
            }
        }
}

/**
 * Static loading placeholder with scrolling disabled, so the shimmer blocks stay in place while
 * the real data loads.
 */
@Suppress("MagicNumber")
@Composable
internal fun ShimmerScreen() {
    Surface(
        content = {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                userScrollEnabled = false,
            ) {
                // 10 rows, each a short 24dp bar above a 60dp block, giving 20 shimmering surfaces
                // in total.
                repeat(10) {
                    item {
                        // Each row starts with a one grid unit gap, so consecutive rows do not
                        // touch.
                        Spacer(modifier = Modifier.height(ProductTheme.dimensions.ONE_GRID_UNIT))
                        Surface(
                            modifier = Modifier
                                .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                                .fillMaxWidth()
                                .height(24.dp)
                                .clip(ProductTheme.shapes.small)
                                .shimmer(true),
                            content = {},
                        )
                        // Separates the short bar from the taller block within the same row.
                        Spacer(modifier = Modifier.height(ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT))
                        Surface(
                            modifier = Modifier
                                .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT)
                                .fillMaxWidth()
                                .height(60.dp)
                                .clip(ProductTheme.shapes.small)
                                .shimmer(true),
                            content = {},
                        )
                    }
                }
            }
        },
    )
}
