/*
 * Marks the stored inbox as loading more, then returns a request for that inbox that carries its
 * stored first paging value, so the caller can fetch the page.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.updateModel
import java.util.concurrent.Callable

/**
 * Callable for loading a page of inbox
 */
internal class InboxLoader(private val inboxId: String) : Callable<InboxDataSource.InboxRequest> {

  override fun call(): InboxDataSource.InboxRequest {
    val model = Inbox.findById(inboxId)
    model.updateModel { inbox ->
      inbox.loadingMore = true
    }
    // When the inbox has no paging yet, the request is built with null.
    return InboxDataSource.InboxRequest(inboxId, model.paging?.first)
  }
}
