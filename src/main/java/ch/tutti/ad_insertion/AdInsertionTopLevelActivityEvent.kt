/*
 * Sealed view-event type that the top-level ad insertion view model receives.
 */
package ch.tutti.ad_insertion

import ch.tutti.core.view.events.ViewEvent

public sealed class AdInsertionTopLevelActivityEvent : ViewEvent
