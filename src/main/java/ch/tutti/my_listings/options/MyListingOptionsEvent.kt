/*
 * Events from the options screen: pause, delete, edit or dismiss, each a data object with no
 * parameters.
 */
package ch.tutti.my_listings.options

import ch.tutti.core.view.events.ViewEvent

sealed class MyListingOptionsEvent : ViewEvent {

    data object PauseClicked : MyListingOptionsEvent()
    data object DeleteClicked : MyListingOptionsEvent()
    data object EditClicked : MyListingOptionsEvent()
    data object Dismiss : MyListingOptionsEvent()
}
