/*
 * Shows the delegate's recipients in a list above a send button whose click calls the delegate's
 * send. The setters only store the delegate, the new-thread flag and the enabled state.
 * onCreateView reads these values when it builds the views. refreshRecipients copies the
 * delegate's current recipients into the adapter after they change.
 */
package com.welvotec.unicorn.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.adapters.RecipientsRecyclerViewAdapter
import com.welvotec.unicorn.interfaces.RecipientsDelegate

/**
 * The strip of chosen recipients with the send button; a tap on a recipient removes it.
 */
class RecipientsFragment : Fragment() {

    private var recipientsDelegate: RecipientsDelegate? = null
    private var adapter: RecipientsRecyclerViewAdapter? = null
    /**
     * Read only in onCreateView, so it must be set before the view is built; a later change does
     * not relabel the button.
     */
    private var isNewThread = true
    private var sendEnabled = false

    fun setRecipientsDelegate(delegate: RecipientsDelegate) {
        recipientsDelegate = delegate
    }

    fun setNewThread(newThread: Boolean) {
        isNewThread = newThread
    }

    fun setSendEnabled(enabled: Boolean) {
        // Kept so that a view built later starts in this state; the next line also updates a
        // button that already exists.
        sendEnabled = enabled
        view?.findViewById<Button>(ViewIds.contacts_recipients_send_button)?.isEnabled = enabled
    }

    fun refreshRecipients() {
        // Does nothing until a delegate is set and onCreateView has made the adapter.
        val delegate = recipientsDelegate ?: return
        adapter?.let {
            it.data = delegate.recipients.toList()
            it.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_recipients, container, false)
        // A fragment the system recreates has no delegate set; the contacts screen that holds it is
        // its delegate.
        val delegate = recipientsDelegate ?: (activity as RecipientsDelegate).also { recipientsDelegate = it }

        adapter = RecipientsRecyclerViewAdapter(activity!!, delegate, delegate.recipients.toList())
        view.findViewById<RecyclerView>(ViewIds.contacts_recipients_recycler).adapter = adapter

        val sendButton = view.findViewById<Button>(ViewIds.contacts_recipients_send_button)
        sendButton.setText(if (isNewThread) R.string.record_next_send else R.string.add)
        sendButton.isEnabled = sendEnabled
        sendButton.setOnClickListener { delegate.send() }
        return view
    }
}
