/*
 * Immutable snapshot of TC data. Purpose, vendor and publisher consent state are kept as Consent
 * objects holding consents and legitimateInterests strings. Publisher extends Consent with a
 * custom purpose Consent and a string-to-string restrictions map.
 */
package ch.brivetro.digital.cmpsdk.internal.model

/**
 * Model holding the TC data properties used within the app.
 */
internal class InAppTcData(val cmpId: Int, val cmpVersion: Int, val gdprApplies: Boolean,
    val tcfPolicyVersion: Int, val eventStatus: String?, val cmpStatus: String?, val tcString: String?,
    val isServiceSpecific:Boolean, val useNonStandardStacks: Boolean, val purposeOneTreatment: Boolean,
    val publisherCC: String?, val purpose: Consent?, val vendor: Consent?,
    val specialFeatureOptins: String?, val publisher: Publisher?) {

    internal class Publisher(consents: String?, legitimateInterests: String, val customPurpose: Consent?,
                             val restrictions: Map<String, String>?): Consent(consents, legitimateInterests)

    internal open class Consent(val consents: String?, val legitimateInterests: String)
}
