/*
 * Models why the app was launched, as a sealed set that LaunchActionFactory creates and
 * ActionRouter routes.
 */
package ch.tutti.splash.action

import ch.tutti.core.notifications.model.PushMessageType

sealed class LaunchAction {

    data object OpenApplication : LaunchAction()

    data class UploadImages(val imagePaths: Array<String> = arrayOf()) : LaunchAction() {

        /**
         * Data-class equality would compare the array by reference. This compares contents, so two
         * UploadImages with the same paths are equal and hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as UploadImages
            return imagePaths.contentEquals(other.imagePaths)
        }

        override fun hashCode(): Int = imagePaths.contentHashCode()
    }

    data class DeepLink(val sourcePath: String) : LaunchAction()

    data class PushAction(val sourcePath: String, val type: PushMessageType) : LaunchAction()
}
