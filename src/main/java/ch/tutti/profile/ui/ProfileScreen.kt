/*
 * Renders the profile screen from a ProfileScreenState and sends user actions back through a
 * single onEvent callback as ProfileViewEvent values. ProfileScreen owns the scroll state and the
 * status bar color, and it decides whether a top app bar is shown. ProfileContent crossfades
 * between a loading shimmer and a scrolling column. The sections in that column are picked by
 * whether the profile data is authenticated or anonymous and by which subscription variant is
 * present. The scroll state created in ProfileScreen is passed down to that column, and its offset
 * feeds back into the status bar color.
 */
package ch.tutti.profile.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.LargeAppBar
import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.entities.profile.PaywallCategory
import ch.tutti.common_domain.entities.profile.PaywallType
import ch.tutti.profile.R
import ch.tutti.profile.domain.entity.AppVersionInfo
import ch.tutti.profile.ui.widgets.AuthenticatedUserHeader
import ch.tutti.profile.ui.widgets.LoginCard
import ch.tutti.profile.ui.widgets.NoSubscriptionCard
import ch.tutti.profile.ui.widgets.OtherOptions
import ch.tutti.profile.ui.widgets.ProfileActionsCard
import ch.tutti.profile.ui.widgets.SubscriptionCard

import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Sample paywall categories: two are capped and half used (10 of 20, 25 of 50), and one is
 * unlimited with max and current both zero.
 */
private val PREVIEW_PAYWALL_DATA = listOf(
    PaywallCategory(
        max = 20,
        current = 10,
        isUnlimited = false,
        type = PaywallType.GENERAL,
    ),
    PaywallCategory(
        max = 50,
        current = 25,
        isUnlimited = false,
        type = PaywallType.REAL_ESTATE,
    ),
    PaywallCategory(
        max = 0,
        current = 0,
        isUnlimited = true,
        type = PaywallType.AUTO,
    ),
)

/**
 * Entry composable for the profile screen. It hoists the scroll state so the same offset can both
 * scroll the content and drive the status bar color. Authenticated users get no app bar because
 * their header is drawn under the status bar instead. The optional devTools slot is passed through
 * to the content unchanged.
 */
@Composable
fun ProfileScreen(
    state: ProfileScreenState,
    devTools: @Composable (() -> Unit)? = null,
    onEvent: (ProfileViewEvent) -> Unit,
) {
    val scrollState = rememberScrollState()
    val controller = rememberSystemUiController()

    // Only the numeric value of this dimension is used below, compared against the scroll offset.
    val threshold = ProductTheme.dimensions.FOUR_GRID_UNIT
    // derivedStateOf makes readers recompose only when the boolean flips, not on every scrolled
    // pixel.
    val isScrolled = remember {
        derivedStateOf {
            scrollState.value > threshold.value
        }
    }

    // The status bar stays transparent over the authenticated header until the content is scrolled.
    val statusBarColor =
        if (state.profileData is ProfileData.AuthenticatedProfileData && !isScrolled.value) {
            Color.Transparent
        } else {
            AtomColors.Shades.greyscale90
        }

    // The topBar lambda returns early for authenticated data, which leaves the bar slot empty so
    // the header can reach the top edge.
    Scaffold(
        topBar = {
            if (state.profileData is ProfileData.AuthenticatedProfileData) return@Scaffold

            LargeAppBar(
                color = ProductTheme.colors.surface,
                content = {
                    Text(
                        text = stringResource(R.string.profile_title),
                    )
                },
                modifier = Modifier
                    .wrapContentHeight()
                    .statusBarsPadding(),
            )
        },
        content = {
            ProfileContent(
                modifier = Modifier.padding(it),
                state = state,
                onEvent = onEvent,
                devTools = devTools,
                scrollState = scrollState,
            )
        },
    )

    // Keyed on the color, so the effect runs again each time the transparent/grey decision
    // changes. Icons are always requested dark. The empty onDispose means nothing is reset when
    // the screen leaves composition.
    DisposableEffect(controller, statusBarColor) {
        controller.setStatusBarColor(
            color = statusBarColor,
            darkIcons = true,
        )

        onDispose {}
    }
}

/**
 * Builds the screen body inside the Scaffold's padding. A shimmer is shown while loading;
 * otherwise a scrollable column stacks header or login card, actions, subscription cards, options,
 * dev tools, logo and version text. Each conditional section is wrapped in AnimatedVisibility so
 * state changes fade sections in and out instead of swapping them abruptly.
 */
@Composable
private fun ProfileContent(
    modifier: Modifier = Modifier,
    state: ProfileScreenState,
    onEvent: (ProfileViewEvent) -> Unit,
    devTools: (@Composable () -> Unit)?,
    scrollState: ScrollState,
) {
    Surface(
        modifier = modifier.fillMaxSize(),
    ) {
        // The shimmer and the real content use opposite visibility conditions, so while isLoading
        // changes both can be composed at once during the crossfade.
        AnimatedVisibility(
            visible = state.isLoading,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            ShimmerScreen()
        }

        AnimatedVisibility(
            visible = !state.isLoading,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            val horizontalPadding = ProductTheme.dimensions.TWO_GRID_UNIT
            val verticalPadding = ProductTheme.dimensions.ONE_GRID_UNIT
            val spacing = ProductTheme.dimensions.FOUR_GRID_UNIT

            // Scrolling uses the scrollState hoisted from ProfileScreen, which is what makes
            // isScrolled follow this column's position.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(state = scrollState)
                    .navigationBarsPadding()
                    .padding(
                        bottom = ProductTheme.dimensions.TEN_GRID_UNIT,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                AnimatedVisibility(
                    visible = !state.isLoading && state.profileData is ProfileData.AuthenticatedProfileData,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    // AnimatedVisibility keeps its content composed while fading out, after the
                    // state may already have changed. This guard returns early in that case, and
                    // it also narrows profileData for the call below.
                    if (state.profileData !is ProfileData.AuthenticatedProfileData) return@AnimatedVisibility

                    AuthenticatedUserHeader(
                        profileData = state.profileData,
                        subscription = state.subscription,
                        paywallData = state.paywallCategories,
                        onEvent = onEvent,
                    )
                }

                AnimatedVisibility(
                    visible = !state.isLoading && state.profileData is ProfileData.AnonymousProfileData,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    // Same exit-animation guard as the authenticated header, here for the
                    // anonymous variant.
                    if (state.profileData !is ProfileData.AnonymousProfileData) return@AnimatedVisibility

                    LoginCard(
                        state = state,
                        onEvent = onEvent,
                        modifier = Modifier
                            .padding(
                                horizontal = horizontalPadding,
                                vertical = verticalPadding,
                            ),
                    )
                }

                AnimatedVisibility(
                    visible = !state.isLoading && state.profileData is ProfileData.AuthenticatedProfileData,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    // The actions card is only for authenticated users and uses the same guard as
                    // the header.
                    if (state.profileData !is ProfileData.AuthenticatedProfileData) return@AnimatedVisibility

                    ProfileActionsCard(
                        onEvent = onEvent,
                        modifier = Modifier
                            .padding(
                                horizontal = horizontalPadding,
                                vertical = verticalPadding,
                            ),
                        totalNumberOfSavedSearchesUpdates = state.totalNumberSavedSearchUpdates ?: 0,
                    )
                }

                // This visibility depends only on the subscription variant, not on the profile
                // type or on loading.
                AnimatedVisibility(
                    visible = state.subscription is ProfileSubscriptionInfo.ActiveSubscription,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    if (state.subscription !is ProfileSubscriptionInfo.ActiveSubscription) return@AnimatedVisibility

                    SubscriptionCard(
                        modifier = Modifier
                            .padding(
                                horizontal = horizontalPadding,
                                vertical = verticalPadding,
                            ),
                        activeSubscription = state.subscription,
                        onEvent = onEvent,
                    )
                }

                // The no-subscription card requires both a lacking subscription and authenticated
                // profile data.
                AnimatedVisibility(
                    visible = state.subscription is ProfileSubscriptionInfo.LackingSubscription && state.profileData is ProfileData.AuthenticatedProfileData,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    if (state.subscription !is ProfileSubscriptionInfo.LackingSubscription && state.profileData !is ProfileData.AuthenticatedProfileData) {
                        return@AnimatedVisibility
                    }

                    NoSubscriptionCard(
                        modifier = Modifier
                            .padding(
                                horizontal = horizontalPadding,
                                vertical = verticalPadding,
                            ),
                        onEvent = onEvent,
                    )
                }

                // No enter or exit transition is passed, so the defaults for a Column scope apply
                // (fade plus vertical expand and shrink). This extra space appears only for
                // anonymous users.
                AnimatedVisibility(
                    visible = state.profileData is ProfileData.AnonymousProfileData,
                ) {
                    if (state.profileData !is ProfileData.AnonymousProfileData) return@AnimatedVisibility
                    Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWELVE_GRID_UNIT))
                }

                // Shown for every profile state. When no current language is set, it falls back to
                // German.
                OtherOptions(
                    language = state.currentLanguage ?: Language.GERMAN,
                    onEvent = onEvent,
                    isUserAuthenticated = state.profileData is ProfileData.AuthenticatedProfileData,
                    modifier = Modifier
                        .padding(
                            horizontal = horizontalPadding,
                            vertical = verticalPadding,
                        ),
                )

                // The dev tools slot is shown only when a composable was supplied. The safe call
                // is needed because devTools is nullable even inside the visible block.
                AnimatedVisibility(
                    visible = devTools != null,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Box(
                        modifier = Modifier
                            .padding(
                                horizontal = horizontalPadding,
                                vertical = verticalPadding,
                            ),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        devTools?.invoke()
                    }
                }

                Spacer(modifier = Modifier.size(spacing))

                Image(
                    painter = painterResource(R.drawable.ic_logo_text),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = horizontalPadding)
                        .height(22.dp),
                )

                // The version line is omitted entirely when there is no version info.
                state.appVersionInfo?.let { appVersionInfo ->
                    AppVersionInfoText(
                        appVersionInfo = appVersionInfo,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = horizontalPadding),
                    )
                }

                Spacer(modifier = Modifier.size(spacing))
            }
        }
    }
}

/**
 * Formats the version line as the localized label, the version name and the version code in
 * parentheses. Debug info, when present, goes on a second line. For example, name 1.2.3 and code
 * 45 give "<label> 1.2.3 (45)". The text is centered in grey body2 style.
 */
@Composable
private fun AppVersionInfoText(
    modifier: Modifier = Modifier,
    appVersionInfo: AppVersionInfo,
) {
    val debugInfo = appVersionInfo.debugInfo
    val textStyle = ProductTheme.typography.body2
    val text = buildString {
        append(stringResource(R.string.label_version))
        append(" ")
        append(appVersionInfo.versionName.value)
        append(" ")
        append("(${appVersionInfo.versionCode.value})")

        // The debug info is appended after a newline only when it is non-null, so release-style
        // info stays on a single line.
        debugInfo?.let {
            append("\n")
            append(appVersionInfo.debugInfo)
        }

    }
    Text(
        text = text,
        style = textStyle.copy(color = AtomColors.Shades.greyscale70),
        textAlign = TextAlign.Center,
        modifier = modifier,
    )
}

/**
 * Loading placeholder: a one-item lazy list that holds ProfileShimmer. It carries a test tag so
 * tests can detect the loading state. Its bottom padding matches the real column's bottom padding.
 */
@Composable
private fun ShimmerScreen() {
    LazyColumn(
        modifier = Modifier.testTag("profile_loading_shimmer"),
        contentPadding = PaddingValues(
            start = ProductTheme.dimensions.TWO_GRID_UNIT,
            end = ProductTheme.dimensions.TWO_GRID_UNIT,
            top = ProductTheme.dimensions.THREE_GRID_UNIT,
            bottom = ProductTheme.dimensions.TEN_GRID_UNIT,
        ),
    ) {
        item {
            ProfileShimmer()
        }
    }
}
