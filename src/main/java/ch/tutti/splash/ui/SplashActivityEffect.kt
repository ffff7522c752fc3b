/*
 * Sealed root type for splash activity effects, typed as ViewModelEffect.
 */
package ch.tutti.splash.ui

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class SplashActivityEffect : ViewModelEffect
