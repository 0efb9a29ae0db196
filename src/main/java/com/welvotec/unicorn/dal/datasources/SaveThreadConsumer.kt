/*
 * An RxJava consumer that saves a PublicLink whose id is the given postId and attaches the
 * received thread to it.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.PublicLink
import com.welvotec.unicorn.dal.models.Thread
import io.reactivex.functions.Consumer

internal class SaveThreadConsumer(private val postId: String) : Consumer<Thread> {
    override fun accept(thread: Thread)  {
        val publicLink = PublicLink()
        publicLink.id = postId
        publicLink.thread = thread
        PublicLink.dataSource.save(publicLink)
    }
}
