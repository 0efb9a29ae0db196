/*
 * Builds the Retrofit client whose agent implements IUnicornRestClient, using the base URL from
 * AppConfig, RxJava2 call adapters and Jackson conversion. Retrofit and the agent are created
 * lazily on first access and then reused by this instance.
 */
package com.welvotec.unicorn.network.internal

import com.welvotec.unicorn.config.AppConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

class UnicornRestClient {

    companion object {
        private fun createClient(): OkHttpClient {
            // Application interceptors run in the order added: headers are set first, so the
            // logger records the rebuilt request, and Installation.load and Session.current are
            // read even when the connectivity check then fails.
            return OkHttpClient.Builder().apply {
                addInterceptor(AuthHeaderInterceptor())
                addInterceptor(ConnectivityInterceptor())
                addInterceptor(RequestLoggingInterceptor())
                addInterceptor(SessionExpiryInterceptor())

            }.build()
        }
    }


    val retrofit get() = retrofitDelegate
    private val retrofitDelegate by lazy {
        Retrofit.Builder()
                .baseUrl(AppConfig.getServerEndpoint().API_URI)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .client(createClient())
                .build()
    }

    val agent get() = agentDelegate

    private val agentDelegate by lazy {
        retrofit.create(IUnicornRestClient::class.java)
    }
}
