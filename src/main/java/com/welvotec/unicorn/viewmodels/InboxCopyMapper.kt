/*
 * Ignores its input and returns a copyFromRealm copy of the view model's current inbox.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.copyFromRealm
import io.reactivex.functions.Function

class InboxCopyMapper(private val viewModel: InboxViewModel) : Function<Inbox, Inbox> {

    override fun apply(it: Inbox) = viewModel.inbox.copyFromRealm()
}
