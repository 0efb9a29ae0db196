/*
 * Supplies the view model's current inbox when called, not when it is constructed.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Inbox
import java.util.concurrent.Callable

class InboxCallable(private val viewModel: InboxViewModel) : Callable<Inbox> {

    override fun call(): Inbox = viewModel.inbox
}
