/*
 * A bottom sheet that lists the uploads from UploadsViewModel in an UploadsAdapter, with clear and
 * close buttons. onCreateDialog inflates the view, wires the buttons and subscribes to
 * uploadsSubject. onDismiss drops that subscription, disposes the view model and then tells the
 * optional listener. The companion holds one map of cancelled flags keyed by upload id, shared by
 * every caller in the process.
 */
package com.welvotec.unicorn.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.adapters.UploadsAdapter
import com.welvotec.unicorn.viewmodels.UploadsViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Collections

/**
 * The uploads dialog: lists the recorded uploads with their state, clears the finished ones and
 * closes. Its companion keeps the ids of the uploads the user cancelled, which the upload job
 * checks before it runs.
 */
class CancelledUploadRegistry : DialogFragment() {

    val adapter = UploadsAdapter()
    /**
     * Created on its first use in onCreateDialog and kept for the life of this fragment instance.
     */
    private val viewModel by lazy { UploadsViewModel() }
    private val subscriptions = CompositeDisposable()
    private var listener: DialogInterface.OnDismissListener? = null

    fun setListener(listener: DialogInterface.OnDismissListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because the bottom sheet becomes its container; activity!!
        // throws if the fragment is not attached.
        val view = activity!!.layoutInflater.inflate(R.layout.dialog_uploads, null)
        view.findViewById<RecyclerView>(ViewIds.upload_recycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CancelledUploadRegistry.adapter
        }
        view.findViewById<View>(ViewIds.clear_button).setOnClickListener(ViewModelClickListener(viewModel))
        view.findViewById<View>(ViewIds.close_button).setOnClickListener(CloseClickListener(this))
        // Updates are observed on the main thread so the consumer can change views; errors go to
        // UploadStatusErrorHandler.
        subscriptions.add(viewModel.uploadsSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UploadListConsumer(this, view), UploadStatusErrorHandler))

        val dialog = BottomSheetDialog(activity!!)
        dialog.setContentView(view)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // clear disposes the current subscriptions but leaves the container usable, so a dialog
        // created again can subscribe anew.
        subscriptions.clear()
        viewModel.dispose()
        // The listener is told last, after the subscriptions and the view model are released.
        listener?.onDismiss(dialog)
    }

    companion object CancelledUploads {
        /**
         * synchronizedMap makes each single read or write thread-safe; iterating the map still
         * needs a lock on the map itself.
         */
        private val cancelled: MutableMap<String, Boolean> = Collections.synchronizedMap(HashMap())

        fun newInstance() = CancelledUploadRegistry()

        /**
         * Returns the shared map itself, not a copy, so writes made through it are seen by put and
         * by every other caller.
         */
        fun getInstance(): MutableMap<String, Boolean> = cancelled

        /**
         * A later put for the same id replaces the earlier flag: put(id, true) then put(id, false)
         * leaves false.
         */
        fun put(id: String, isCancelled: Boolean) {
            cancelled[id] = isCancelled
        }

        fun trackingName() = "UploadsDialog"
    }
}
