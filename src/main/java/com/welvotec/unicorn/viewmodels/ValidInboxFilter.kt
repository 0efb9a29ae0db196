/*
 * Ignores its input and passes only while the view model's inbox is valid and still managed.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Inbox
import io.reactivex.functions.Predicate

class ValidInboxFilter(private val viewModel: InboxViewModel) : Predicate<Inbox> {

    override fun test(it: Inbox) = viewModel.inbox.isValid && viewModel.inbox.isManaged
}
