package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.JsonCommentsResponse
import io.reactivex.functions.Function
import io.reactivex.Observable as m

internal object CommentsIdentityFunction : Function<m<JsonCommentsResponse>, m<JsonCommentsResponse>> {
    /**
     * Passes the stream through unchanged.
     */
    override fun apply(it: m<JsonCommentsResponse>) : m<JsonCommentsResponse> {
        return  it
    }
}
