/*
 * Data-less singleton view event, so every send shares one instance.
 */
package ch.tutti.profile.events

import ch.tutti.core.view.events.ViewEvent

object LoadProfileEvent : ViewEvent
