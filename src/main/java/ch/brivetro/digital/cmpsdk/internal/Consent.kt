/*
 * Reads of the TC string always go to InAppDataStorage; updating with null clears stored consent,
 * anything else saves it, and the callback then runs synchronously.
 */
package ch.brivetro.digital.cmpsdk.internal

internal class Consent(private val inAppDataStorage: InAppDataStorage) {

    var consentString: String? = null
        get() = inAppDataStorage.getTcString()
        private set(value) {
            if (value == null)
                inAppDataStorage.clearConsent()
            else
                inAppDataStorage.saveTcString(value)
            field = value
        }

    fun updateConsentString(value: String?, callback: () -> Unit) {
        consentString = value
        callback()
    }
}
