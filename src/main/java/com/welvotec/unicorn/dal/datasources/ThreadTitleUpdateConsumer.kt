/*
 * Handles the result of a thread title change: only when the HTTP status is successful does it
 * write the new title into the stored Thread with this id.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.updateModel
import io.reactivex.functions.Consumer
import retrofit2.Response

class ThreadTitleUpdateConsumer<T>(private val threadId: String, private val title: String) : Consumer<Response<Void>> {
    override fun accept(response: Response<Void>) {
        if (!response.isSuccessful) return
        Thread.findById(threadId).updateModel { thread ->
            thread.title = title
        }
    }
}
