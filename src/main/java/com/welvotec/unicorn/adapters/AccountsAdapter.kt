package com.welvotec.unicorn.adapters

import com.welvotec.unicorn.dal.models.Account

/**
 * One account row: the account it shows and whom to tell when it is picked.
 */
class AccountsAdapter(val account: Account, val accountListener: AccountListener) {
    /**
     * Receives both the user id and the account id of the picked row.
     */
    interface AccountListener {
        fun onAccountSelected(userId: String, accountId: String)
    }
}
