/*
 * Logs an analytics event for each tapped contact option, then routes the tap. The option with id
 * "search" goes to the adapter's search button listener, and any other option goes to the
 * recipients delegate's selectOption.
 */
package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.ContactOption

/**
 *   Click listener for the contact option.
 */
internal class ContactOptionClickListener internal constructor(
    private val adapter: OrganizationsRecyclerAdapter,
    private val option: ContactOption
) : View.OnClickListener {

    override fun onClick(v: View?) {
        Analytics.instance.trackWithSource(
            "ContactOptionClick",
            "ContactsActivity",
            mapOf(
                "OptionId" to option.id
            )
        )

        // The match is exact and case-sensitive, so an id of "Search" would go to selectOption.
        when {
            option.id != "search" ->
                adapter.getRecipientsDelegate()!!.selectOption(option)
            else ->
                adapter.getSearchButtonClickListener().onSearchButtonClick()
        }
    }
}
