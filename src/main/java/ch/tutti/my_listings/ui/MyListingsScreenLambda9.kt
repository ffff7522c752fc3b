/*
 * Shows ErrorScreenGeneric with its defaults; lambda5 holds it.
 */
package ch.tutti.my_listings.ui

import androidx.compose.runtime.Composable

import ch.tutti.common.ui.compose.widgets.ErrorScreenGeneric

@Composable
internal fun MyListingsScreenLambda9() = ErrorScreenGeneric()
