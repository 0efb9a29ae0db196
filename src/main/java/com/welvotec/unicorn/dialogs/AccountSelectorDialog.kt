/*
 * Shows a bottom-sheet list of accounts and reports the one the user picks through the EventBus.
 * The factory method used fixes the mode: a contact id leads to a ContactAccountEvent, while a
 * user account id leads to an AccountEvent. onCreateDialog restores the ids from the arguments,
 * inflates the list, then builds an AccountSelectorListViewModel whose subjects feed the adapter
 * and the selection handler. The model and both subscriptions sit in one CompositeDisposable,
 * which is disposed in onDestroy.
 */
package com.welvotec.unicorn.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.DialogFragment
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.adapters.AccountSelectorRecyclerViewAdapter
import com.welvotec.unicorn.events.AccountEvent
import com.welvotec.unicorn.events.ContactAccountEvent
import com.welvotec.unicorn.viewmodels.AccountSelectorListViewModel
import com.welvotec.unicorn.viewmodels.PublisherItem
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

class AccountSelectorDialog : DialogFragment()
{
    companion object
    {
        // Contact mode: only contactId is set, so a pick posts a ContactAccountEvent. The id also
        // goes into the arguments so it survives recreation.
        fun newInstance(contactId : String) : AccountSelectorDialog
        {
            val instance = AccountSelectorDialog()
            instance.contactId = contactId
            val args = Bundle()
            args.putString("contactId", contactId)
            instance.arguments = args
            return instance
        }

        // User mode: contactId stays null, so a pick posts an AccountEvent as long as
        // userAccountId is non-null.
        fun newInstance(userAccountId : String, preferredAccountId : String) : AccountSelectorDialog
        {
            val instance = AccountSelectorDialog()
            instance.userAccountId = userAccountId
            instance.preferredAccountId = preferredAccountId
            val args = Bundle()
            args.putString("userAccountId", userAccountId)
            args.putString("preferredAccountId", preferredAccountId)
            instance.arguments = args
            return instance
        }
    }

    /**
     * Set by a factory and again from the arguments in onCreateDialog. Null means the dialog is
     * not in that mode.
     */
    var contactId : String? = null
    var userAccountId : String? = null
    var preferredAccountId : String? = null
    private val subscriptions = CompositeDisposable()
    private val adapter = AccountSelectorRecyclerViewAdapter()

    private fun configureView() : View
    {
        // Throws if the fragment is not attached. onCreateDialog is the only caller here.
        val activity = activity!!
        val view = activity.layoutInflater.inflate(R.layout.dialog_account_selector, null)
        val account_selector_recycler = view.findViewById<RecyclerView>(ViewIds.account_selector_recycler)
        // The cast expects the layout to give the recycler a LinearLayoutManager, and the divider
        // follows that manager's orientation.
        val layout_manager = account_selector_recycler.layoutManager as LinearLayoutManager
        val divider_decoration = DividerItemDecoration(activity, layout_manager.orientation)
        divider_decoration.setDrawable(resources.getDrawable(R.drawable.shape_divider_grey_inset))

        account_selector_recycler.addItemDecoration(divider_decoration)
        account_selector_recycler.adapter = adapter
        adapter.notifyDataSetChanged()
        return view
    }

    private fun bindViewModel(view : View, model : AccountSelectorListViewModel)
    {
        // The model is added alongside its own subscriptions, so a single dispose ends all three.
        subscriptions.addAll(
                model,
                model.selectedAccountSubject.subscribe{ onAccountSelected(it) },
                model.accountSelectorsSubject.subscribe { accounts ->
                    view.findViewById<TextView>(ViewIds.unicorn_toolbar_title).text = model.searchQuery
                    adapter.setAccounts(accounts)
                })
    }

    private fun onAccountSelected(account : PublisherItem)
    {
        val account_id = account.id
        // The elvis picks the contact event whenever contactId is set. A non-null userAccountId
        // posts an AccountEvent only when there is no contactId. If neither is set, nothing is
        // posted, but the dialog still dismisses.
        contactId?.let { EventBus.getDefault().post(ContactAccountEvent(it, account_id)) } ?:
                userAccountId?.let {  EventBus.getDefault().post(AccountEvent(account_id))  }

        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        // The ids come back from the arguments when the system recreates the dialog.
        arguments?.let {
            contactId = it.getString("contactId")
            userAccountId = it.getString("userAccountId")
            preferredAccountId = it.getString("preferredAccountId")
        }
        val dialog = BottomSheetDialog(activity!!)
        val view = configureView()

        dialog.setContentView(view)

        bindViewModel(view, AccountSelectorListViewModel(contactId, userAccountId, preferredAccountId))

        return dialog
    }

    /**
     * Disposing here rather than in onDestroyView keeps the subscriptions alive for the fragment's
     * whole lifetime.
     */
    override fun onDestroy()
    {
        super.onDestroy()
        subscriptions.dispose()
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }
}
