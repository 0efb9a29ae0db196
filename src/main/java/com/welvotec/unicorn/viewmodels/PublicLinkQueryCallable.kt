/*
 * Deferred database lookup that logs the shortcode, then loads the PublicLink with that id on
 * whatever thread runs call().
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.PublicLink
import java.util.concurrent.Callable

internal class PublicLinkQueryCallable(
        private val repository: VideoPlayerViewModel,
        private val shortcode: String) : Callable<PublicLink> {
    override fun call(): PublicLink {
        repository.logger.info("Query PublicLink from database. shortcode=$shortcode")
        // The !! turns a missing row into a thrown exception, so the caller gets an error instead
        // of null.
        return PublicLink.dataSource.findById(shortcode)!!
    }
}
