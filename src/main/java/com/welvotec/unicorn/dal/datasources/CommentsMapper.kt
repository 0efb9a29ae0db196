/*
 * Turns one comments response into a single emitted list of Comment models by flattening its data,
 * mapping each entry with CommentResponseMapper and collecting the results.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Comment
import com.welvotec.unicorn.network.responses.JsonCommentsResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class CommentsMapper(val source: CommentDataSource) : Function<JsonCommentsResponse?, Observable<List<Comment>>> {
    override fun apply(response: JsonCommentsResponse): Observable<List<Comment>> =
            Observable.just(response?.data)
                    .filter({
                        when (it) {
                            null -> false
                            else -> true
                        }})
                    .flatMapIterable(CommentListMapper)
                    .map(CommentResponseMapper(this))
                    .toList()
                    .toObservable()
}
