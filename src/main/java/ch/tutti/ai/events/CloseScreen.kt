/*
 * A single stateless object used as a ViewModelEffect; it carries no data.
 */
package ch.tutti.ai.events

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

internal object CloseScreen : ViewModelEffect
