/*
 * Builds the GoogleMapsLocationApi client with the caller's OkHttpClient and converter, and adds
 * RxJava2 call adapters so its methods can return Single.
 */
@file:JvmName("GoogleMapsLocationApiKt")

package ch.tutti.data.api

import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * The base URL ends in a slash, which Retrofit requires, so the relative geocode path is appended
 * after it.
 */
fun createGoogleMapsLocationApi(okHttpClient: OkHttpClient, converter: Converter.Factory): GoogleMapsLocationApi =
        Retrofit.Builder()
                .baseUrl("https://maps.google.com/maps/api/")
                .client(okHttpClient)
                .addConverterFactory(converter)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(GoogleMapsLocationApi::class.java)
