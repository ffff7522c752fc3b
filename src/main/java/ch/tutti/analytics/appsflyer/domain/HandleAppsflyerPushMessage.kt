package ch.tutti.analytics.appsflyer.domain

class HandleAppsflyerPushMessage {

    /**
     * Return whether the message is an Appsflyer message or not.
     */
    operator fun invoke(remoteMessageData: Map<String, String>): Boolean {
        val remoteData = remoteMessageData
        // Only the presence of this key counts; its value is never read, and an empty map gives
        // false.
        val isAppsflyerMessage = remoteData.containsKey("af-uinstall-tracking")

        return isAppsflyerMessage
    }
}
