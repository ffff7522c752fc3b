/*
 * Holds an optional list of storage disclosures, each with a nullable identifier, type, lifetime,
 * domain and purpose ids.
 */
package ch.brivetro.digital.cmpsdk.internal.model

internal class Disclosures (val disclosures: List<Disclosure>?) {
    class Disclosure (
            val identifier: String?,
            val type: String?,
            val maxAgeSeconds: Long?,
            val cookieRefresh: Boolean?,
            val domain: String?,
            val purposes: List<Int>?
    )
}
