/*
 * Keeps one composable lambda in a singleton object. Its icon is built once, not as a new lambda
 * on each recomposition.
 */
package ch.tutti.profile.ui.widgets

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.profile.R

/**
 * The lambda takes no parameters, so it reads only resources and `AtomColors`. UI tests can find
 * the icon through its test tag.
 */
object ComposableSingletonsProfileHeaderKt {

    // Edit icon shown in the profile header.
    internal val lambda1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_edit_profile),
            contentDescription = "Edit Profile",
            modifier = Modifier.testTag("profile_button_edit_button"),
            tint = AtomColors.Shades.base50,
        )
    }
}
