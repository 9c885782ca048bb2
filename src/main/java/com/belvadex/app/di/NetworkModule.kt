/*
 * Gives Hilt the shared ApiService of RetrofitClient, so injected users and direct callers such as
 * MainActivity share one instance and its interceptor.
 */
package com.belvadex.app.di

import com.belvadex.app.data.remote.ApiService
import com.belvadex.app.network.RetrofitClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideApiService(): ApiService = RetrofitClient.apiService
}
