/*
 * Click handler that passes its contact to the search adapter's contactClickListener as a request
 * to show that contact's accounts.
 */
package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.dal.models.Contact

class AccountsButtonClickListener(private val adapter: SearchResultsRecyclerViewAdapter, private val contact: Contact): View.OnClickListener {
    override fun onClick(v: View?) {
        this.adapter.contactClickListener.onAccountsRequested(contact)
    }
}
