/*
 * Shows organizations in a RecyclerView through an OrganizationsRecyclerAdapter that also receives
 * three contact options, the current inbox, any recorded content and the current user.
 * onViewCreated first reads the host activity and intent, then attaches the scroll listener,
 * builds the adapter, binds a change listener to the live organization query, and finally starts a
 * sync. Data updates come back through onDataUpdated and are posted to the UI thread. The host
 * activity must implement both RecipientsDelegate and SearchButtonClickListener, or the casts
 * throw ClassCastException.
 */
package com.welvotec.unicorn.fragments

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvotec.unicorn.R
import com.welvotec.unicorn.adapters.OrganizationsRecyclerAdapter
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.Organization
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.interfaces.RecipientsDelegate
import com.welvotec.unicorn.interfaces.RecipientsListener
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.ContactOption
import com.welvotec.unicorn.utils.Keyboard
import com.welvotec.unicorn.utils.ThreadedRealmManager
import io.realm.RealmResults
import kotlin.properties.Delegates

/**
 * Displays the list of organizations.
 */
class ContactsFragment : Fragment(), RecipientsListener {

  interface SearchButtonClickListener {
    fun onSearchButtonClick()
  }

  /**
   * Only assigned in configureAdapters, so reading title or calling scrollToTop before the view is
   * created throws UninitializedPropertyAccessException.
   */
  internal lateinit var organizationsAdapter: OrganizationsRecyclerAdapter
  private var recordedContent: RecordedContent? = null

  internal val keyboard by lazy { Keyboard() }
  /**
   * Reading this before onViewCreated assigns it throws IllegalStateException.
   */
  private var recipientsDelegate: RecipientsDelegate by Delegates.notNull()

  /**
   * Live results are queried when the fragment is constructed, but listeners are attached only in
   * bindChangeListeners.
   */
  private var organizations: RealmResults<Organization> = Organization.queryAllLive()

  /**
   * Every assignment builds a new adapter, which needs an attached activity and a created view;
   * setting it earlier throws from activity!!, recipientsDelegate or requireView().
   */
  var inbox: Inbox? = null
    set(value) {
      field = value
      configureAdapters()
    }

  var thread: Thread? = null

  val title: String get() = organizationsAdapter.title

  private fun bindChangeListeners() {
    val organizationsListener =
      ContactsChangeListener<Organization>(this)
    organizations.addChangeListener(organizationsListener)
  }

  private fun configureAdapters() {
    val activity = activity!!

    val options = listOf(
      ContactOption.topOption(),
      ContactOption.middleOption(),
      ContactOption.bottomOption()
    )
    // Each call replaces the previous adapter instead of updating it.
    organizationsAdapter = OrganizationsRecyclerAdapter(
      activity,
      options,
      this.recipientsDelegate,
      searchButtonClickListener = this.activity as SearchButtonClickListener
    ).apply {
      inbox = this@ContactsFragment.inbox
      recordedContent = this@ContactsFragment.recordedContent
      user = User.currentUser
    }

    val recyclerView = requireView().findViewById<RecyclerView>(R.id.organizations_recycler_view)
    recyclerView.adapter = organizationsAdapter
    organizationsAdapter.notifyDataSetChanged()
  }

  private fun configureViews() {
    // Add scroll handler to the organizations list
    requireView().findViewById<RecyclerView>(R.id.organizations_recycler_view)
      .addOnScrollListener(ContactsScrollListener(this))
  }

  fun scrollToTop() {
    // The flag must be set before notifyDataSetChanged so the rebind sees it.
    organizationsAdapter.focusEditTitle = true
    organizationsAdapter.notifyDataSetChanged()
    view?.findViewById<RecyclerView>(R.id.organizations_recycler_view)?.let { recycler ->
      recycler.smoothScrollToPosition(0)
    }
    // Handler() binds to the calling thread's Looper, so the sync task runs on that thread 250 ms
    // later.
    Handler().postDelayed(
      ContactsSyncTask(this@ContactsFragment),
      250
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Paired with the unregister call in onDestroy.
    ThreadedRealmManager.registerClass(ContactsFragment::class.java)
  }

  override fun onCreateView(inflater: LayoutInflater, root: ViewGroup?, state: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_contacts, root, false)
  }

  override fun onDestroy() {
    // The isValid check keeps listener removal off results that are no longer valid.
    if (organizations.isValid) organizations.removeAllChangeListeners()
    Analytics.instance.flush()
    ThreadedRealmManager.unregisterClass(ContactsFragment::class.java)
    super.onDestroy()
  }

  override fun onViewCreated(view: View, state: Bundle?) {
    super.onViewCreated(view, state)
    // Must come before configureAdapters, which passes this delegate to the adapter.
    recipientsDelegate = activity as RecipientsDelegate

    activity!!.let {
      // Loaded before configureAdapters so the first adapter already carries the recorded content.
      if (it.intent.hasExtra("recorded_content_id")) {
        val recordedContentId = it.intent.getStringExtra("recorded_content_id")
        recordedContent = RecordedContent.findById(recordedContentId)
      }
    }

    configureViews()
    configureAdapters()
    bindChangeListeners()
    // Runs after the change listener is bound.
    Organization.syncAll()
  }

  /**
   * newData is ignored; the whole adapter is refreshed on the UI thread, and activity!! throws if
   * the fragment is detached.
   */
  override fun onDataUpdated(newData: LinkedHashSet<String>) {
    val activity = activity!!
    activity.runOnUiThread(NotifyAdapterTask(this))
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /** The fragment's view; support-fragment 27.0.2 has no requireView() of its own. */
  fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
}
