/*
 * Holds the form fields of one reply, keyed by the endpoint's parameter names.
 */
package ch.tutti.adreply.data.datasources

data class AdReplyParams(val fieldsMap: Map<String, String>)
