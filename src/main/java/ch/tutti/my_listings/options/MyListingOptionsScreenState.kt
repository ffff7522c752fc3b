/*
 * A single object with no properties, so the options screen holds no state.
 */
package ch.tutti.my_listings.options

import ch.tutti.core.viewmodel.state.ViewModelState

object MyListingOptionsScreenState : ViewModelState
