/*
 * Wraps the data source's restClient.updateTitle in a Callable, so the Observable for a title
 * change is created only when call() runs, e.g. through Single.fromCallable.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.requests.UpdateTitleRequest
import io.reactivex.Observable
import retrofit2.Response
import java.util.concurrent.Callable

internal class UpdateTitleCallable(private val dataSource: ThreadDataSource,
                          private val threadId: String,
                          private val title: String
) : Callable<Observable<Response<Void>>> {

    override fun call(): Observable<Response<Void>> =
        dataSource.restClient.updateTitle(threadId, UpdateTitleRequest(title))

}
