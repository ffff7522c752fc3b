/*
 * Network exception that hands the given throwable to NetworkException.
 */
package ch.tutti.data.api.network

class ServerUnreachableException(error: Throwable) : NetworkException(error)
