/*
 * Picks which accounts to offer as recipients, and sets the view model's default account id and
 * search query as side effects before returning them.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.R
import com.welvotec.unicorn.dal.models.Account
import com.welvotec.unicorn.dal.models.Contact
import com.welvotec.unicorn.dal.models.UserAccount
import io.realm.RealmList
import java.util.concurrent.Callable

class LoadRecipientsCallable(private val viewModel: AccountSelectorListViewModel, private val modelId: String?, private val contactId: String?) : Callable<RealmList<Account>> {

    override fun call(): RealmList<Account> {
        when {
            // A model id takes priority over a contact id. The contact's user must be non-null, or
            // the !! throws.
            modelId != null -> {
                val contact = Contact.findById(modelId)
                viewModel.defaultAccountId = contact.preferredAccountId
                viewModel.searchQuery = contact.user!!.fullName
                return contact.accounts
            }
            // Reached only when there is no model id. It also needs a default account id already
            // set on the view model; otherwise the empty list below is returned.
            contactId != null && viewModel.defaultAccountId != null -> {
                viewModel.searchQuery = AppRegistry.instance.context.getString(R.string.contacts_send_from_title)
                return UserAccount.findById(contactId).accounts
            }
            else -> {
                return RealmList()
            }
        }
    }
}
