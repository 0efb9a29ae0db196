package com.welvotec.unicorn.utils

import okhttp3.Request
import okhttp3.Response

/** Logs each request to the backend, and the status it got. */
class NetworkLogger private constructor() {

    fun log(request: Request) {
        Logger.getInstance().debug("--> ${request.method()} ${request.url()}")
    }

    fun log(request: Request, response: Response) {
        Logger.getInstance().debug("<-- ${response.code()} ${request.method()} ${request.url()}")
    }

    companion object {
        /**
         * One shared logger, built on first use; lazy's default mode builds it only once, even
         * across threads.
         */
        val instance: NetworkLogger by lazy { NetworkLogger() }
    }
}
