/*
 * Maps a LaunchAction to the NavigationEvent the app should open. Deep links and push actions go
 * through the same path handling, image shares pick a single-image or multi-image event, and a
 * plain launch goes to HomeScreen. PathValidator decides how a path is treated, and eventFactory
 * builds an event only for paths that pass isValid.
 */
package ch.tutti.splash.action

import ch.tutti.splash.action.LaunchAction.DeepLink
import ch.tutti.splash.action.LaunchAction.OpenApplication
import ch.tutti.splash.action.LaunchAction.PushAction
import ch.tutti.splash.action.LaunchAction.UploadImages
import ch.tutti.splash.navigation.NavigationEvent
import ch.tutti.splash.navigation.NavigationEvent.HomeScreen
import ch.tutti.splash.navigation.NavigationEvent.OpenInBrowser
import ch.tutti.splash.navigation.NavigationEvent.StartWithImage
import ch.tutti.splash.navigation.NavigationEvent.StartWithImages
import ch.tutti.splash.navigation.NavigationEventFactory

class ActionRouter(private val pathValidator: PathValidator, private val eventFactory: NavigationEventFactory) {

    private val landingPage = HomeScreen

    /**
     * The when is exhaustive over the sealed LaunchAction, so adding a subtype forces a new branch
     * here.
     */
    fun getDestination(action: LaunchAction): NavigationEvent {
        return when (action) {
            is DeepLink -> parsePath(action.sourcePath)
            is PushAction -> parsePath(action.sourcePath)
            is OpenApplication -> landingPage
            is UploadImages -> uploadImages(action.imagePaths)
        }
    }

    private fun parsePath(path: String): NavigationEvent {
        // An empty path has nothing to route, so it goes to HomeScreen instead of reaching the
        // validator.
        if (path.isEmpty()) {
            return landingPage
        }
        return createEventFromPath(path)
    }

    // Paths that are neither a valid URL nor use the app scheme are opened in the browser.
    private fun createEventFromPath(path: String): NavigationEvent {
        return if (!pathValidator.isValidURL(path) && !pathValidator.hasKnownScheme(path)) {
            OpenInBrowser(path, landingPage)
        } else if (pathValidator.isValid(path)) {
            eventFactory.eventFromPath(path)
        } else {
            landingPage
        }
    }

    private fun uploadImages(imageUris: Array<String>): NavigationEvent {
        // Exactly one image gives StartWithImage. Zero images, which the factory produces for a
        // multi-share without a stream list, also go to StartWithImages, with an empty array.
        return if (imageUris.size == 1) {
            StartWithImage(imageUris.first())
        } else {
            StartWithImages(imageUris)
        }
    }
}
