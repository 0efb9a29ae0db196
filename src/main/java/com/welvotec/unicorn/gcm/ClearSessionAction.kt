package com.welvotec.unicorn.gcm

import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.refreshModel
import io.reactivex.functions.Action

/**
 * Refreshes the local "me" inbox model when run as an RxJava Action, so it can be passed wherever a
 * completion callback is expected.
 */
internal object ClearSessionAction : Action {
    override fun run() {
        Inbox.findById(Inbox.getSelfId()).refreshModel()
    }
}
