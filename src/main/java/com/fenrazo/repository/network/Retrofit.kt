/*
 * Sets up the one Retrofit instance the repositories share. Each request passes through an
 * interceptor that adds the saved token and saves any token a response returns. RETROFIT is built
 * on first use, so SERVER_URL is read for its base URL only then.
 */
package com.fenrazo.repository.network

import com.cysaro.aboard.android.R
import com.fenrazo.repository.BaseApplication
import com.fenrazo.repository.datastore.TokenDataStore
import com.fenrazo.repository.gson.GSON
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The server that the one setting `server_url` names: API, image host and IM service. A system
 * property of the same name, where set, takes its place (test runs side by side on one machine).
 */
val SERVER_URL: String
    get() = System.getProperty("server_url") ?: BaseApplication.context.getString(R.string.server_url)

private const val TOKEN_HEADER = "token"

/**
 * Sends the stored token with every request, and stores the token that the server hands out at
 * login and registration.
 */
private val tokenInterceptor = Interceptor { chain ->
    val token = runBlocking { TokenDataStore.getToken() }
    // With no stored token, the request goes out without the header.
    val request = chain.request().newBuilder().apply {
        if (token != null) header(TOKEN_HEADER, token)
    }.build()
    val response = chain.proceed(request)
    // Any response carrying the header replaces the stored token; responses without it leave the
    // store unchanged.
    response.header(TOKEN_HEADER)?.let { runBlocking { TokenDataStore.setToken(it) } }
    response
}

val RETROFIT: Retrofit by lazy {
    Retrofit.Builder()
        .baseUrl(SERVER_URL)
        .client(OkHttpClient.Builder().addInterceptor(tokenInterceptor).build())
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
}
