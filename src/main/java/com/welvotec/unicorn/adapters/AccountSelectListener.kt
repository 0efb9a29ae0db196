/*
 * Click handler that passes the chosen person's id and the holder's account id to the
 * AccountsAdapter's accountListener.
 */
package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.dal.models.User

class AccountSelectListener(private val holder : AccountsAdapter, private val person : User) : View.OnClickListener {
    override fun onClick(view: View?) {
        this.holder.accountListener.onAccountSelected(this.person.id, this.holder.account.id)
    }
}
