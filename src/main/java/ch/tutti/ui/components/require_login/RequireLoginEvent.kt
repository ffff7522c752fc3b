/*
 * The user actions this screen sends to its view model, currently just the login click.
 */
package ch.tutti.ui.components.require_login

import ch.tutti.core.view.events.ViewEvent

sealed class RequireLoginEvent : ViewEvent {
    object LoginClicked : RequireLoginEvent()
}
