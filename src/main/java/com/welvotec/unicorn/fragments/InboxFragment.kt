/*
 * Shows one inbox as a list, choosing once between the redesigned and the older adapter and
 * keeping that choice for the fragment's lifetime. onViewCreated wires the views first. It then
 * loads the inbox named by the activity's "inbox_id" extra into the view model, hands it to the
 * adapter and attaches two Realm change listeners. EventBus events can switch the inbox, show the
 * new-posts pill, trigger a refresh or mark a post viewed. onDestroy undoes the onCreate
 * registrations and disposes the shared CompositeDisposable, which also disposes the view model.
 */
package com.welvotec.unicorn.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welvotec.unicorn.R
import com.welvotec.unicorn.adapters.InboxRecyclerViewAdapter
import com.welvotec.unicorn.adapters.RedesignedInboxRecyclerAdapter
import com.welvotec.unicorn.config.AppConfig
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.InboxItem
import com.welvotec.unicorn.events.InboxEvent
import com.welvotec.unicorn.events.PushNotificationEvent
import com.welvotec.unicorn.events.PushNotificationEventType
import com.welvotec.unicorn.events.DismissEvent
import com.welvotec.unicorn.events.ThreadIdEvent
import com.welvotec.unicorn.keyvaluestores.FeatureFlagStore
import com.welvotec.unicorn.utils.ActivityLauncher
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.EventRunner
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.Schedulers
import com.welvotec.unicorn.utils.ThreadedRealmManager
import com.welvotec.unicorn.utils.UserSessionStore
import com.welvotec.unicorn.viewmodels.InboxViewModel

import dagger.android.support.AndroidSupportInjection

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmChangeListener
import io.realm.RealmList

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_inbox.empty_container
import kotlinx.android.synthetic.main.fragment_inbox.empty_view as emptyView
import kotlinx.android.synthetic.main.fragment_inbox.inbox_container
import kotlinx.android.synthetic.main.fragment_inbox.inbox_view as inboxView
import kotlinx.android.synthetic.main.fragment_inbox.new_posts_button
import kotlinx.android.synthetic.main.fragment_inbox.new_recording_button

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InboxFragment : Fragment() {
    internal val METRICS_SOURCE = "InboxFragment"
    /**
     * Created on first access and added to subscriptions, so disposing subscriptions in onDestroy
     * also disposes it. subscriptions is declared further down but is set in the constructor,
     * before any lazy access can happen.
     */
    internal val viewModel: InboxViewModel by lazy { InboxViewModel().apply { subscriptions.add(this) } }
    /**
     * Set by refresh: false when it is called from onResume, true by default.
     */
    internal var shouldScroll: Boolean = false
    /**
     * Null until bindAdapterDataObserver runs, so unregisterAdapterDataObserver does nothing if
     * the view was never created.
     */
    private var recyclerAdapterDataObserver: RecyclerView.AdapterDataObserver? = null

    // The redesigned inbox is shown only when its feature flag is on and the app config does not exclude it
    private val showRedesign: Boolean by lazy {
        // Read once, so every adapter choice below sees the same value and the observer is
        // unregistered from the adapter it was registered on.
        FeatureFlagStore().isEnabled(FeatureFlagStore.FeatureFlag.INBOX_REDESIGN) && !AppConfig.excludesRedesign()
    }

    /**
     * Needs an attached activity when first read, which happens in initViews or later.
     */
    private val oldInboxRecyclerAdapter: InboxRecyclerViewAdapter by lazy {
        InboxRecyclerViewAdapter(activity!!)
    }

    private val newInboxRecyclerAdapter: RedesignedInboxRecyclerAdapter by lazy {
        RedesignedInboxRecyclerAdapter(activity!!)
    }

    /**
     * Set by AndroidSupportInjection.inject in onAttach; reading any of these before then throws
     * UninitializedPropertyAccessException.
     */
    @set:Inject lateinit var logger: Logger
    @set:Inject lateinit var userSessionProvider: UserSessionStore
    @set:Inject lateinit var analytics: Analytics
    @set:Inject lateinit var activityLauncher: ActivityLauncher

    override fun onAttach(context: Context?) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists, before onViewCreated or after the view is gone.
        ThreadedRealmManager.registerClass(InboxFragment::class.java)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_inbox,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initViews goes first so the observer is on the adapter before setInbox hands it data,
        // and the views used by updateEmptyTextIfNecessary exist.
        EventRunner.runOnEvent("InboxFragment.onViewCreated") {
            super.onViewCreated(view, savedInstanceState)
            initViews()
            initInboxData()
        }
    }

    override fun onResume() {
        EventRunner.runOnEvent("InboxFragment.onResume") {
            super.onResume()
            // refresh(false) refreshes on the calling thread without requesting a scroll; the
            // Completable then runs a second viewModel.refresh on Schedulers.db.
            refresh(false)
            Completable.fromAction { viewModel.refresh() }.subscribeOn(Schedulers.db).subscribe()
        }
    }

    override fun onDestroy() {
        unregisterAdapterDataObserver()
        analytics.flush()
        // EventBus and ThreadedRealmManager are unregistered in the reverse of their onCreate
        // order; subscriptions is disposed last, after super.onDestroy.
        EventBus.getDefault().unregister(this)
        ThreadedRealmManager.unregisterClass(InboxFragment::class.java)
        super.onDestroy()
        subscriptions.dispose()
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread; shouldRefresh true
     * also refreshes the newly selected inbox.
     */
    @Subscribe
    fun onInboxSelectedEvent(event: InboxEvent) {
        loadInboxData(event.inboxId, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushNotificationEvent(event: PushNotificationEvent) {
        // Only new-thread and thread-response notifications reveal the pill; the ?. skips the
        // update when the button lookup yields null, as when no view exists.
        if (PushNotificationEventType.NEW_THREAD == event.type || PushNotificationEventType.THREAD_RESPONSE == event.type) {
            val button = new_posts_button
            button?.visibility = View.VISIBLE
        }
    }

    @Subscribe
    fun onTapeUploadSuccessEvent(event: DismissEvent) {
        // Uses refresh's default, so shouldScroll becomes true.
        refresh()
    }

    @Subscribe
    fun onViewPostEvent(event: ThreadIdEvent) {
        viewModel.markPostAsViewed(InboxItem.findById(event.threadId))
    }

    /**
     * Both listeners hold this fragment and are attached through the view model each time
     * bindInboxData runs.
     */
    private val inboxChangeListener: RealmChangeListener<Inbox> = InboxModelListener(this)
    private val inboxItemsChangeListener: OrderedRealmCollectionChangeListener<RealmList<InboxItem>> = InboxItemsListener(this)
    private val subscriptions = CompositeDisposable()
    private fun initViews() {
        configurePillButton()
        configureNewRecordingButton()
        bindScrollListener()

        inbox_container.setOnRefreshListener(NonEmptyRefreshListener(this))
        empty_container.setOnRefreshListener(EmptyRefreshListener(this))
        configureItemAnimator()

        // The cast assumes the layout gives inboxView a LinearLayoutManager; the divider follows
        // its orientation.
        val layoutManager = inboxView.layoutManager as LinearLayoutManager
        val dividerItemDecoration = DividerItemDecoration(activity, layoutManager.orientation)
        dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.shape_divider_grey_soft_inset))


        inboxView.apply {
            setHasFixedSize(true)
            val adapter = if (showRedesign) newInboxRecyclerAdapter else oldInboxRecyclerAdapter

            setAdapter(adapter)
            addItemDecoration(dividerItemDecoration)
        }

        bindAdapterDataObserver()
    }

    private fun registerAdapterDataObserver() {
        val adapter = if (showRedesign) newInboxRecyclerAdapter else oldInboxRecyclerAdapter

        // The !! requires bindAdapterDataObserver to have assigned the observer first.
        adapter.registerAdapterDataObserver(recyclerAdapterDataObserver!!)
    }

    private fun setInbox() {
        when {
            showRedesign -> newInboxRecyclerAdapter.inbox = viewModel.inbox
            else -> oldInboxRecyclerAdapter.setInbox(viewModel.inbox)
        }
    }

    private fun unregisterAdapterDataObserver() {
        // Returns early when no observer was ever bound.
        val observer = recyclerAdapterDataObserver ?: return
        val adapter = if (showRedesign) newInboxRecyclerAdapter else oldInboxRecyclerAdapter

        adapter.unregisterAdapterDataObserver(observer)
    }

    internal fun updateEmptyTextIfNecessary() {
        // The text changes only for an empty inbox, and context!! requires the fragment to be
        // attached.
        if (viewModel.inbox.items.isEmpty()) {
            // The default inbox gets the generic text, any other inbox a text naming it
            if (viewModel.inbox.id == Inbox.findById(Inbox.getSelfId()).id) {
                emptyView?.text = context!!.resources.getString(R.string.inbox_empty_text)
            } else {
                emptyView?.text = context!!.resources.getString(R.string.inbox_empty_text_format, viewModel.inbox.name)
            }
        }
    }

    private fun bindInboxData() {
        // The adapter gets the inbox before listeners are attached, and the empty text is set last
        // from the loaded inbox.
        setInbox()
        addChangeListeners()
        updateEmptyTextIfNecessary()
    }

    private fun addChangeListeners() {
        viewModel.addChangeListeners(inboxChangeListener, inboxItemsChangeListener)
    }

    private fun bindAdapterDataObserver() {
        recyclerAdapterDataObserver = InboxEmptyStateObserver(this)
        registerAdapterDataObserver()
    }

    private fun configureItemAnimator() {
        val itemAnimator = inboxView.itemAnimator as DefaultItemAnimator
        // With change animations off, item updates redraw in place instead of cross-fading.
        itemAnimator.setSupportsChangeAnimations(false)
    }

    private fun configureNewRecordingButton() {
        new_recording_button.setOnClickListener(
            NewRecordingClickListener(this)
        )
    }

    private fun configurePillButton() {
        new_posts_button?.setOnClickListener(
            NewPostsPillClickListener(this)
        )
    }

    private fun bindScrollListener() {
        val linearLayoutManager = inboxView.layoutManager as LinearLayoutManager
        val infiniteScrollListener = InboxInfiniteScrollListener(this, linearLayoutManager)
        inboxView.addOnScrollListener(infiniteScrollListener)
    }

    private fun initInboxData() {
        val intent = activity!!.intent
        val extras = intent.extras
        // Null when the activity has no extras or no "inbox_id" entry; a value that is not a
        // String makes the cast throw ClassCastException.
        val inboxId = extras?.get("inbox_id") as String?
        loadInboxData(inboxId)
    }

    /**
     * Loads the inbox into the view model and rebinds it. With shouldRefresh true, as from
     * onInboxSelectedEvent, the view model is refreshed right after.
     */
    fun loadInboxData(inboxId: String?, shouldRefresh: Boolean = false) {
        viewModel.loadInbox(inboxId)
        bindInboxData()
        if (shouldRefresh) {
            viewModel.refresh()
        }
    }

    /**
     * Logs the flag, refreshes the view model, then stores the flag. For example, onResume stores
     * false and a DismissEvent stores true.
     */
    fun refresh(shouldScroll: Boolean = true) {
        logger.log("refresh shouldScroll=$shouldScroll")
        viewModel.refresh()
        this.shouldScroll = shouldScroll
    }
}
