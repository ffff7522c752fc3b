/*
 * One shared exception that signals a request was not sent because there was no connection.
 */
package ch.tutti.data.network

object NoInternet : Exception()
