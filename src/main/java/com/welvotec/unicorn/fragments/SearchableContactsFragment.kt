/*
 * Shows contact search results for a query string in a recycler view, with a loading container
 * visible while the lookup runs. Assigning query calls handleQuery, which fetches results with
 * contactsByType inside realmAsync and pushes the resulting map into the adapter. Group results
 * are removed whenever thread is set. The host activity must implement both RecipientsDelegate and
 * OnHiddenChangeListener, and a non-blank query needs the view and adapter that onViewCreated
 * creates.
 */
package com.welvotec.unicorn.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvotec.unicorn.R
import com.welvotec.unicorn.adapters.SearchResultsRecyclerViewAdapter
import com.welvotec.unicorn.dal.models.Contact
import com.welvotec.unicorn.dal.models.ContactType
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.ContactResult
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dialogs.AccountSelectorDialog
import com.welvotec.unicorn.interfaces.RecipientsDelegate
import com.welvotec.unicorn.interfaces.RecipientsListener
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.Keyboard
import com.welvotec.unicorn.utils.realmAsync
import com.welvotec.unicorn.utils.ThreadedRealmManager
import kotlinx.android.synthetic.main.fragment_searchable_contacts.*
import kotlin.properties.Delegates

class SearchableContactsFragment : Fragment(), RecipientsListener, SearchResultsRecyclerViewAdapter.ContactClickListener {

    interface OnHiddenChangeListener {
        fun onHiddenChanged2(hidden: Boolean)
    }

    /**
     * Every assignment reruns the search, even if the text is unchanged; blank or whitespace-only
     * text just hides both the list and the loading container.
     */
    var query: String = ""
        set(value) {
            field = value
            handleQuery()
        }

    internal val keyboard: Keyboard by lazy { Keyboard() }

    private var recipientsDelegate: RecipientsDelegate by Delegates.notNull()

    private var onHiddenChangeListener: OnHiddenChangeListener by Delegates.notNull()

    internal var resultsAdapter: SearchResultsRecyclerViewAdapter by Delegates.notNull()

    private var recordedContent: RecordedContent? = null

    /**
     * Insertion order is the order of contact types from the lookup. Each finished search replaces
     * the whole map rather than editing the one the adapter was built with.
     */
    private var results: LinkedHashMap<ContactType, MutableList<ContactResult>> = linkedMapOf()

    private fun handleQuery() {
        if (query.isNotBlank()) {
            searchable_contacts_recycler_view.visibility = View.GONE
            searchable_contacts_loading_container.visibility = View.VISIBLE
            realmAsync {
                // The text is captured here so the lookup uses the query as it was when this block
                // ran.
                val currentQuery = query
                results = await { Contact.dataSource.contactsByType(currentQuery) }
                // These view updates follow await, so they run only after the lookup has returned.
                searchable_contacts_recycler_view.visibility = View.VISIBLE
                searchable_contacts_loading_container.visibility = View.GONE
                // No group results while a thread is set
                thread?.let { results.remove(ContactType.GROUP) }
                resultsAdapter.data = results
                resultsAdapter.notifyDataSetChanged()
                // Jumps back to the top so a new result set is not shown from a stale scroll
                // position.
                searchable_contacts_recycler_view.smoothScrollToPosition(0)
            }
        } else {
            searchable_contacts_recycler_view.visibility = View.GONE
            searchable_contacts_loading_container.visibility = View.GONE
        }
    }

    /**
     * Set this before assigning query, since the next completed search is what drops the GROUP
     * entries.
     */
    var thread: Thread? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThreadedRealmManager.registerClass(SearchableContactsFragment::class.java)
        // Both casts throw ClassCastException if the host activity lacks either interface.
        recipientsDelegate = activity as RecipientsDelegate
        onHiddenChangeListener = activity as OnHiddenChangeListener
        // Without this extra, recordedContent stays null, and null is what the adapter receives.
        if (activity!!.intent.hasExtra("recorded_content_id")) {
            recordedContent = RecordedContent.findById(activity!!.intent.getStringExtra("recorded_content_id"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_searchable_contacts, container, false)
    }

    override fun onDestroy() {
        Analytics.instance.flush()
        // Unregisters the same class that onCreate registered, keeping the two calls paired.
        ThreadedRealmManager.unregisterClass(SearchableContactsFragment::class.java)
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The list stays hidden after the fragment is shown again until the next search completes.
        searchable_contacts_recycler_view.visibility = View.GONE
        onHiddenChangeListener.onHiddenChanged2(hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter starts with the current, normally empty, results map.
        resultsAdapter = SearchResultsRecyclerViewAdapter(activity!!, results).apply {
            contactClickListener = this@SearchableContactsFragment
            recipientsDelegate = this@SearchableContactsFragment.recipientsDelegate
            recordedContent = this@SearchableContactsFragment.recordedContent
            shouldShowHeadersForEmptySections(false)
        }

        searchable_contacts_recycler_view.adapter = resultsAdapter
        searchable_contacts_recycler_view.addOnScrollListener(ScrollIdleListener(this))
        searchable_contacts_dismiss_overlay.setOnClickListener(FragmentAttachClickListener(this))
    }

    override fun onAccountsRequested(contact: Contact) {
        val dialog = AccountSelectorDialog.newInstance(contact.id)
        dialog.show(activity!!.supportFragmentManager, "ACCOUNT_SELECTOR")
    }

    override fun onDataUpdated(newData: LinkedHashSet<String>) {
        // newData is not used. Only a refresh is posted, and runOnUiThread makes sure it runs on
        // the UI thread.
        activity!!.runOnUiThread(AdapterRefreshTask(this))
    }

    /**
     * Only the contact's id is passed on to the delegate.
     */
    override fun onContactSelected(contact: Contact) = recipientsDelegate.selectContact(contact.id)
}
