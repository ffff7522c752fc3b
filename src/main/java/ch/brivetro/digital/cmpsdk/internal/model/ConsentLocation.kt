/*
 * Country code plus optional coordinates; every field may be null.
 */
package ch.brivetro.digital.cmpsdk.internal.model

class ConsentLocation(val countryCode: String? = null, val lat:Double? = null, val lon:Double? = null)
