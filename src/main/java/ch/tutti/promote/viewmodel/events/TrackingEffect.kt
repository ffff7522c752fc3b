/*
 * Sealed marker interface that places tracking effects under the view-model effect type.
 */
package ch.tutti.promote.viewmodel.events

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed interface TrackingEffect : ViewModelEffect
