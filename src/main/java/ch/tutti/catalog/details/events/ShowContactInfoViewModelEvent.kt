/*
 * Event wrapping the contact info that the details screen is to show.
 */
package ch.tutti.catalog.details.events

import ch.tutti.catalog.details.model.ContactInfo
import ch.tutti.core.viewmodel.events.ViewModelEvent

data class ShowContactInfoViewModelEvent(val contactInfo: ContactInfo) : ViewModelEvent
