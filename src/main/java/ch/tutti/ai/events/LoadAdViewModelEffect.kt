/*
 * An effect that carries an ad unit id and a list of keywords, both set when it is created.
 */
package ch.tutti.ai.events

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

data class LoadAdViewModelEffect(val adUnitId: String, val keywords: List<String>) : ViewModelEffect
