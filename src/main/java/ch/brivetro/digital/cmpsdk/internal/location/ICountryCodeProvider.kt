/*
 * Contract for sources that report a country code, or null, asynchronously.
 */
package ch.brivetro.digital.cmpsdk.internal.location

internal interface ICountryCodeProvider {
  fun provideCountryCode(callback: (String?) -> Unit)
}
