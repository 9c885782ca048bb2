/*
 * Builds the one ApiService over OkHttp, stamping every request with a User-Agent and, when a
 * token is stored, a bearer Authorization header. initialize supplies the session store that
 * header comes from.
 */
package com.belvadex.app.network

import com.belvadex.app.config.AppConfig
import com.belvadex.app.data.local.PreferencesManager
import com.belvadex.app.data.remote.ApiService
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit client. apiService works before initialize; requests then carry no token.
 * The system property API_BASE_URL_PROPERTY, when set, replaces AppConfig.API_BASE_URL.
 */
object RetrofitClient {

    const val API_BASE_URL_PROPERTY = "belvadex.api.base_url"

    /**
     * Stays null until initialize; the interceptor checks it on every request.
     */
    private var preferencesManager: PreferencesManager? = null

    fun initialize(preferencesManager: PreferencesManager) {
        this.preferencesManager = preferencesManager
    }

    /**
     * Built once on first access; the timeouts and base URL are read then, so changing the system
     * property afterwards has no effect.
     */
    val apiService: ApiService by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(AppConfig.ApiTimeouts.CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(AppConfig.ApiTimeouts.READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(AppConfig.ApiTimeouts.WRITE_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder().header("User-Agent", AppConfig.userAgent)
                // The token is fetched on each request, so a sign-in or clearAll applies from the
                // next call on.
                preferencesManager?.getAccessToken()?.let { request.header("Authorization", "Bearer $it") }
                chain.proceed(request.build())
            }
            .build()
        Retrofit.Builder()
            .baseUrl(System.getProperty(API_BASE_URL_PROPERTY) ?: AppConfig.API_BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
