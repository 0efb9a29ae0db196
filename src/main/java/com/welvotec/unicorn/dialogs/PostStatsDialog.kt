/*
 * Shows a post's statistics in a dialog fed by the video player's view model. onCreateDialog
 * inflates the layout, puts a PostStatsAdapter on the list and makes two subscriptions: one starts
 * a refresh and the other pushes each PostStats value into the adapter through PostStatsConsumer.
 * onCreateDialog and onDismiss each send an analytics event tagged with METRICS_SOURCE, and
 * onDismiss also drops the subscriptions.
 */
package com.welvotec.unicorn.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.WindowManager.LayoutParams
import android.widget.ImageButton
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.activities.VideoPlayerActivity
import com.welvotec.unicorn.adapters.PostStatsAdapter
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.viewmodels.VideoPlayerViewModel
import io.reactivex.disposables.CompositeDisposable

class PostStatsDialog : DialogFragment() {
    /**
     * Holds both view-model subscriptions. clear() in onDismiss disposes them but leaves the
     * container usable, so a later onCreateDialog can add new ones.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * Replaced by create(), or by the player's own view model when the system recreates the
     * dialog; a dialog built with the bare constructor keeps this default instance.
     */
    private var viewModel = VideoPlayerViewModel()
    /**
     * Sent as the Source property of both analytics events. It can be reassigned within the module
     * to change that tag.
     */
    internal var METRICS_SOURCE = "PostStatsDialog"

    companion object {
        fun create(videoPlayerViewModel: VideoPlayerViewModel): PostStatsDialog {
            val postStatsDialog = PostStatsDialog()
            postStatsDialog.viewModel = videoPlayerViewModel
            return postStatsDialog
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(di: DialogInterface?) {
        super.onDismiss(di)
        val analytics = Analytics.instance
        analytics.track("PostStatsDialogDismissed", mapOf("Source" to METRICS_SOURCE))

        // Without this, the subscriptions would keep feeding the adapter after the dialog has
        // closed.
        subscriptions.clear()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val analytics = Analytics.instance
        analytics.track("PostStatsDialogCreated", mapOf("Source" to METRICS_SOURCE))

        // When the system recreates the dialog, create() was not called, so the view model is
        // taken from the host activity. The cast requires the host to be a VideoPlayerActivity.
        if (savedInstanceState != null) viewModel = (activity as VideoPlayerActivity).viewModel
        val layoutInflater = activity!!.layoutInflater

        val localView = layoutInflater.inflate(R.layout.dialog_post_stats, null)

        val adapter = PostStatsAdapter(context!!)

        localView.findViewById<RecyclerView>(ViewIds.post_stats).apply {
            this.adapter = adapter
        }

        // refreshCurrentPostStatsObservable is subscribed without a handler, so its emissions are
        // ignored. Only currentPostStatsObservable's values reach the adapter.
        subscriptions.addAll(
                viewModel.refreshCurrentPostStatsObservable.subscribe(),
                viewModel.currentPostStatsObservable.subscribe(PostStatsConsumer(adapter))
        )

        localView.findViewById<ImageButton>(ViewIds.post_stats_dismiss_button).setOnClickListener(
                DismissClickListener(this)
        )

        // Use the Builder class for convenient dialog construction
        val builder = AlertDialog.Builder(activity!!, R.style.Theme_AppCompat_NoActionBar_PostStatsOverlay)

        builder.setView(localView)

        // Create the AlertDialog object and return it
        val dialog = builder.create()
        // FLAG_LAYOUT_NO_LIMITS lets the dialog window extend beyond the screen edges.
        dialog.window.setFlags(
                LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        return dialog
    }
}
