/*
 * A bottom-sheet dialog fragment that builds the share menu. onCreateDialog reads the thread id
 * that newInstance put in the arguments, binds a ThreadHolder for it, then inflates the layout and
 * wires up the share, export and cancel buttons. Each listener gets this fragment and the root
 * view, and later uses its logger, analytics, model and exportCount. The model must be bound
 * before configureView runs, because configureView reads it to choose the button colours.
 */
package com.welvotec.unicorn.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.DialogFragment
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.viewmodels.ThreadHolder
import kotlin.properties.Delegates

/**
 * Share menu dialog
 * This dialog controls two main behaviours: sharing a link, and exporting the posts of the
 * current thread.
 *
 * Sharing a link fetches a shareable link for the current thread and opens the system share sheet with it.
 */
class ShareDialog: DialogFragment() {
    internal val logger by lazy { Logger.getInstance() }
    internal val analytics by lazy { Analytics.instance }
    internal val METRICS_SOURCE = "ShareDialog"

    /**
     * Counts exports that finished successfully; it is shown against model.getPostCount() as progress.
     */
    internal var exportCount = 0
    /**
     * Delegates.notNull throws if this is read before bindViewModel assigns it in onCreateDialog.
     */
    internal var model: ThreadHolder by Delegates.notNull()
        private set

    /**
     * This throws if the arguments are null or lack a "thread_id" string, as they would without
     * newInstance.
     */
    private val threadId: String
        get() = arguments!!["thread_id"] as String

    private fun configureView(): View {
        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.dialog_share, null)
        val toolBar = view.findViewById<Toolbar>(ViewIds.unicorn_toolbar)
        toolBar.title = getString(R.string.dialog_share_title)

        // Grey text only signals that sharing isn't ready; the listener is still attached and
        // shows the warning when tapped.
        val shareButtonColor = resources.getColor(if (model.isReady()) R.color.un_black else R.color.un_grey_medium)
        view.findViewById<Button>(ViewIds.share_button).setTextColor(shareButtonColor)
        view.findViewById<Button>(ViewIds.share_button).setOnClickListener(ShareButtonListener(this, view))

        // Export is greyed by a different test, isCurrentThread, but its listener is attached
        // either way.
        val exportButtonColor = resources.getColor(if (model.isCurrentThread()) R.color.un_black else R.color.un_grey_medium)
        view.findViewById<Button>(ViewIds.export_button).setTextColor(exportButtonColor)
        view.findViewById<Button>(ViewIds.export_button).setOnClickListener(ExportClickListener(this, view));

        view.findViewById<Button>(ViewIds.cancel_button).setOnClickListener(CancelClickListener(this))
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(activity!!)
        bindViewModel(ThreadHolder(threadId))
        val rootView = configureView()
        dialog.setContentView(rootView)
        return dialog
    }

    private fun bindViewModel(model: ThreadHolder) {
        this.model = model
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(threadId: String): ShareDialog {
            return ShareDialog().apply {
                arguments = Bundle().apply {
                    putString("thread_id", threadId)
                }
            }
        }
    }
}
