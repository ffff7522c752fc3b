/*
 * Creates a Retrofit implementation of interface T, which is resolved through reification.
 */
package ch.tutti.data.api.network

import retrofit2.Retrofit

inline fun <reified T> createWebService(retrofit: Retrofit): T {
    return retrofit.create(T::class.java)
}
