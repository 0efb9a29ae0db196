package com.welvotec.unicorn.network;

import retrofit2.Call;

/** Runs a call through executeOrThrow (ApiCall.kt); the body may be null, as for Call&lt;Void&gt;. */
public final class ApiCall {
    private ApiCall() {
    }

    /**
     * A static wrapper for Java callers; it adds nothing beyond executeOrThrow.
     */
    public static <T> T execute(Call<T> call) {
        return ApiCallKt.executeOrThrow(call);
    }
}
