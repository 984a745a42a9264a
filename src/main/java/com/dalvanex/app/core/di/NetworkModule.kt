/*
 * Builds the network stack in three steps, which AppGraph calls in this order. First comes an
 * OkHttpClient with the auth interceptor and fixed timeouts, then a Retrofit on that client, then
 * the DalvanexApi from that Retrofit.
 */
package com.dalvanex.app.core.di

import android.content.Context
import com.dalvanex.app.R
import com.dalvanex.app.core.network.AuthInterceptor
import com.dalvanex.app.core.network.DalvanexApi
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** Builds the backend client: OkHttp with [AuthInterceptor], Retrofit with kotlinx-serialization. */
object NetworkModule {

    /**
     * Unknown response fields are skipped instead of failing the decode, so the server can send
     * fields that no DTO declares.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Allows 15 s to connect and 30 s per read; the write timeout stays at OkHttp's default.
     */
    fun provideOkHttpClient(authInterceptor: AuthInterceptor): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

    /** The base URL is the `backend_base_url` setting. */
    fun provideRetrofit(context: Context, client: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(context.getString(R.string.backend_base_url))
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()

    /**
     * Retrofit builds an implementation of the interface's annotated methods at runtime.
     */
    fun provideDalvanexApi(retrofit: Retrofit): DalvanexApi = retrofit.create(DalvanexApi::class.java)
}
