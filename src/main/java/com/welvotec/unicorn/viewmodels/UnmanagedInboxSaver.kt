/*
 * Final step of InboxViewModel's inbox save, which hands the copied inbox to the inbox data
 * source.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Inbox
import io.reactivex.functions.Consumer

object UnmanagedInboxSaver : Consumer<Inbox> {

    override fun accept(unmanagedInboxCopy: Inbox) = Inbox.dataSource.save(unmanagedInboxCopy)
}
