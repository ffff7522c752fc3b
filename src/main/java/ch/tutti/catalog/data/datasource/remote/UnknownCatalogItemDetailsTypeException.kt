/*
 * A single shared exception instance with no message or cause, usable as an error value.
 */
package ch.tutti.catalog.data.datasource.remote

object UnknownCatalogItemDetailsTypeException : Exception()
