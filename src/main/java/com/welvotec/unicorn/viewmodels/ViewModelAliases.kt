package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Thread

/** The account picker's view model, as the account selector dialog names it. */
typealias AccountSelectorDialogViewModel = AccountSelectorListViewModel

/** One row of the account picker, as the account selector dialog names it. */
typealias AccountSelectorViewModel = PublisherItem

/** The share menu's view model: the thread holder gives its title, link, post count and export. */
typealias ShareDialogViewModel = ThreadHolder

/** A thread that was never stored exists only here, so discarding it is dropping it. */
internal fun Thread.isUnsaved() = !isManaged

internal fun Thread.discard() {
    // Nothing was written for an unsaved thread, so there is nothing to remove.
}
