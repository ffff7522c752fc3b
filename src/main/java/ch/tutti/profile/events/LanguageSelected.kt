/*
 * View event that carries a single chosen Language to whatever handles view events.
 */
package ch.tutti.profile.events

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.Language

data class LanguageSelected(val language: Language) : ViewEvent
