/*
 * Exposes one shared SlackAuthService that Retrofit builds against the Slack host with a Jackson
 * converter. The nested Holder object is initialized on its first access, which happens inside the
 * lazy block. So the HTTP client and the Retrofit instance are created only when instance is first
 * read.
 */
package com.welvotec.unicorn.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

class SlackApi private constructor() {

    private object Holder {

        private val httpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
        private val retrofit = Retrofit.Builder()
                .baseUrl("https://slack.com")
                .addConverterFactory(JacksonConverterFactory.create())
                .client(httpClientBuilder.build())
                .build()

        val service: SlackAuthService = retrofit.create(SlackAuthService::class.java)
    }

    companion object {
        private val instanceLazy = lazy {
            Holder.service
        }

        val instance: SlackAuthService
            get() = instanceLazy.value

    }
}
