package com.welvotec.unicorn.network

import retrofit2.Call

/** Runs the call and returns its body, or throws [HttpErrorException] with the server's error message. */
fun <T> Call<T>.executeOrThrow(): T? {
    // Blocks the calling thread until the response or an I/O failure.
    val response = execute()

    if (response.isSuccessful) {
        return response.body()
    } else {

        // Without an error body the exception carries a null message; the error converter is
        // looked up on the shared client's Retrofit.
        val apiError: ApiError? = response.errorBody()?.let {
            val converter =
                    Network.client.retrofit.responseBodyConverter<ApiError>(ApiError::class.java, arrayOf(ErrorAnnotation()))
            converter.convert(response.errorBody()!!)
        }

        throw HttpErrorException(response.code(), apiError?.message)
    }
}

/** [executeOrThrow] under the names the callers use. */
fun <T> execute(call: Call<T>): T? = call.executeOrThrow()

fun <T> executeCall(call: Call<T>): T? = call.executeOrThrow()

fun <T> Call<T>.executeForBody(): T? = executeOrThrow()
