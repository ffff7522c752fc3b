/*
 * Data-less singleton view model effect; it carries no fields at all.
 */
package ch.tutti.profile.model

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

object LaunchSavedSearchesViewEffect : ViewModelEffect
