package com.welvotec.unicorn.network

import java.io.IOException

/**
 * A failed call: the HTTP status of the response, or 69 when there is no network. An IOException,
 * so OkHttp interceptors may throw it.
 */
class HttpErrorException(val statusCode: Int, message: String?) : IOException(message)
