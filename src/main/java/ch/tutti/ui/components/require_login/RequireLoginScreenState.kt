/*
 * The immutable state shown on screen: two texts plus optional drawable and raw resource ids, each
 * null when not supplied.
 */
package ch.tutti.ui.components.require_login

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import ch.tutti.core.viewmodel.state.ViewModelState

data class RequireLoginScreenState(
    val toolbarTitle: String,
    val title: String,
    @DrawableRes val imageRes: Int?,
    @RawRes val rawRes: Int?,
) : ViewModelState
