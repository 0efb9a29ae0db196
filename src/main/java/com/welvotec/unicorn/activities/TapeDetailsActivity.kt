/*
 * Shows one thread's details from two stored objects, the Thread and the ThreadDetails, both
 * looked up by the same id. Both go into a TapeDetailsRecyclerAdapter, and a change listener on
 * each passes the changed object into the adapter and redraws the whole list. A refresh is
 * requested for each only after the listeners are in place, so its result reaches the list. Both
 * listeners are removed in onDestroy, and tapping an audience member opens UserHighlightDialog for
 * that user and thread.
 */
package com.welvotec.unicorn.activities

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.adapters.TapeAudienceRecyclerAdapter
import com.welvotec.unicorn.adapters.TapeDetailsRecyclerAdapter
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.ThreadDetails
import com.welvotec.unicorn.dialogs.UserHighlightDialog
import io.realm.RealmChangeListener

/**
 * A thread's posts and audience; launch with the "thread_id" extra and, as "inbox_id", the inbox it
 * is opened from (its name is the toolbar title).
 */
class TapeDetailsActivity : BaseActivity(Screen.TAPE_DETAILS), TapeAudienceRecyclerAdapter.UserHighlightDelegate {

    private lateinit var thread: Thread
    private lateinit var threadDetails: ThreadDetails
    private lateinit var adapter: TapeDetailsRecyclerAdapter

    /**
     * These read the lateinit adapter, which is safe here because they are registered only after
     * the adapter is assigned in onCreate.
     */
    private val threadListener = RealmChangeListener<Thread> { adapter.setThread(it); adapter.notifyDataSetChanged() }
    private val detailsListener = RealmChangeListener<ThreadDetails> { adapter.setThreadDetails(it); adapter.notifyDataSetChanged() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tape_details)
        val threadId = intent.getStringExtra("thread_id")
        // Without an "inbox_id" extra the title is set to null.
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).title = intent.getStringExtra("inbox_id")?.let { Inbox.findById(it).name }
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).setNavigationIcon(R.drawable.ic_navigate_back_black)
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).setNavigationOnClickListener { onBackPressed() }

        thread = Thread.findById(threadId)
        threadDetails = ThreadDetails.findById(threadId)
        adapter = TapeDetailsRecyclerAdapter(thread, threadDetails, this)
        findViewById<RecyclerView>(ViewIds.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recycler).adapter = adapter

        thread.addChangeListener(threadListener)
        threadDetails.addChangeListener(detailsListener)
        // The refresh runs after addChangeListener, so a change it brings triggers the listeners
        // above.
        thread.dataSource.refresh(thread)
        threadDetails.dataSource.refresh(threadDetails)
    }

    override fun onDestroy() {
        thread.removeChangeListener(threadListener)
        threadDetails.removeChangeListener(detailsListener)
        super.onDestroy()
    }

    override fun onUserHighlight(userId: String) {
        // The thread id goes along so the dialog knows which thread the user belongs to.
        UserHighlightDialog.newInstance(userId, thread.id).show(supportFragmentManager, "USER_HIGHLIGHT")
    }
}
