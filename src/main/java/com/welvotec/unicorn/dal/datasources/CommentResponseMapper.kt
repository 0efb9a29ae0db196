package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Comment
import com.welvotec.unicorn.network.responses.CommentResponse
import io.reactivex.functions.Function

/**
 * Conversion is left to the data source of the given CommentsMapper, so both always map a response
 * the same way.
 */
internal class CommentResponseMapper(private val delegate: CommentsMapper) : Function<CommentResponse, Comment> {

    override fun apply(it: CommentResponse): Comment {
        return delegate.source.build(it)
    }

}
