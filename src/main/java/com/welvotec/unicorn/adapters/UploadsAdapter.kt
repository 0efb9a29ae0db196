/*
 * Shows one row per upload, drawn from the UploadsItemViewModel list held in data. Each bind picks
 * a preview image, a title with fallbacks, and a status text, color, progress bar and action
 * button set by the upload state. It then attaches fresh listeners for the row and its button that
 * capture the bound item. The retry method marks the stored upload as retrying, redraws the list,
 * clears its cancelled flag and posts delayed work on a handler.
 */
package com.welvotec.unicorn.adapters

import android.net.Uri
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.dialogs.CancelledUploadRegistry
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.DateFormatter
import com.welvotec.unicorn.viewmodels.UploadsItemViewModel
import com.makeramen.roundedimageview.RoundedImageView

class UploadsAdapter : RecyclerView.Adapter<UploadsAdapter.UploadViewHolder>() {
    /**
     * Resolved on first use, so constructing the adapter does not touch the analytics singleton.
     */
    internal val analytics by lazy { Analytics.instance }

    /**
     * Assigning a new list does not redraw the rows by itself; the caller must notify the adapter
     * afterwards.
     */
    var data = emptyList<UploadsItemViewModel>()
    override fun getItemCount() = data.count()

    /**
     * Looks its views up once when created and routes whole-row taps through itself to whichever
     * listener the latest bind stored, doing nothing while that is null.
     */
    inner class UploadViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var clickListener: View.OnClickListener? = null
        val previewImage: ImageView = itemView.findViewById<RoundedImageView>(ViewIds.upload_preview_image)
        val titleView = itemView.findViewById<TextView>(ViewIds.upload_thread_title)
        val statusView = itemView.findViewById<TextView>(ViewIds.upload_status_message)
        val progressBar = itemView.findViewById<ProgressBar>(ViewIds.upload_progress_bar)
        val cancelButton = itemView.findViewById<ImageButton>(ViewIds.upload_cancel_button)

        override fun onClick(view: View?) { clickListener?.onClick(view) }

        // Registering once here lets each bind swap only clickListener instead of resetting the
        // view's listener.
        init { view.setOnClickListener(this) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_upload_item,
                parent,
                false)
        return UploadViewHolder(view)
    }

    /**
     * Fills a recycled row from data[position]; position must lie inside the current list, or the
     * lookup throws.
     */
    override fun onBindViewHolder(holder: UploadViewHolder, position: Int) {
        val itemView = holder.itemView
        val context = itemView.context
        // Reads the item by the position passed to this bind, which stays valid while a data
        // change is pending.
        val item = data[position]

        //Preview Image
        val path = item.finalPhotoUri ?: item.photoUris.firstOrNull()
        // The path is finalPhotoUri when present, else the first photo URI, or null for an empty
        // list; a null or empty path loads nothing and logs PreviewImageNull, writing "null" for a
        // missing post id.
        if (!path.isNullOrEmpty()) {
            holder.previewImage.setImageURI(Uri.parse(path))
        } else {
            analytics.trackWithSource("PreviewImageNull", "UploadsDialog",
                    mapOf(
                            "PostId" to (item.postId ?: "null"),
                            "ThreadId" to item.threadId,
                            "State" to item.uploadState.name))
        }

        //Title
        val title = if (!item.title.isNullOrEmpty()) item.title else {
            // Fallback order: the item's own title, then the stored thread's title, then the
            // formatted creation time. For example, an untitled item on an untitled thread with a
            // null createdAt gets null, so the title view shows no text.
            if (!Thread.findById(item.threadId).title.isNullOrEmpty()) {
                Thread.findById(item.threadId).title
            } else {
                item.createdAt?.let {
                    DateFormatter.instance.formatDateTime(it)
                }
            }
        }
        holder.titleView.text = title

        //State
        when (item.uploadState) {
            // Each branch sets the views it uses because holders are recycled. PROCESSING and
            // RETRYING show an indeterminate bar, STARTED shows real progress, and the other
            // states hide the bar.
            UploadState.PROCESSING -> {
                holder.statusView.text = context.resources.getString(R.string.upload_manager_processing)
                holder.statusView.setTextColor(context.resources.getColor(R.color.un_white))
                holder.progressBar.visibility = View.VISIBLE
                holder.progressBar.isIndeterminate = true
                holder.cancelButton.visibility = View.VISIBLE
                holder.cancelButton.setImageResource(R.drawable.ic_upload_cancel)
                holder.cancelButton.isEnabled = true
            }
            UploadState.STARTED -> {
                holder.statusView.text = context.resources.getString(R.string.upload_manager_uploading)
                holder.statusView.setTextColor(context.resources.getColor(R.color.un_white))
                holder.progressBar.visibility = View.VISIBLE
                holder.progressBar.isIndeterminate = false
                holder.cancelButton.visibility = View.VISIBLE
                holder.cancelButton.setImageResource(R.drawable.ic_upload_cancel)
                holder.cancelButton.isEnabled = true
                // The percent is truncated toward zero, so 42.9 shows as 42.
                holder.progressBar.progress = item.uploadProgressPercent.toInt()
            }
            UploadState.SUCCESS -> {
                holder.statusView.text = context.resources.getString(R.string.upload_manager_success)
                holder.statusView.setTextColor(context.resources.getColor(R.color.un_green))
                holder.progressBar.visibility = View.GONE
                holder.cancelButton.visibility = View.VISIBLE
                holder.cancelButton.setImageResource(R.drawable.ic_upload_success)
                // The button stays visible with the success icon but is disabled, so it serves
                // only as a marker.
                holder.cancelButton.isEnabled = false
            }
            UploadState.ERROR -> {
                holder.statusView.text = context.resources.getString(R.string.upload_manager_failure)
                holder.statusView.setTextColor(context.resources.getColor(R.color.un_red))
                holder.progressBar.visibility = View.GONE
                holder.cancelButton.visibility = View.VISIBLE
                holder.cancelButton.setImageResource(R.drawable.ic_upload_cancel)
                holder.cancelButton.isEnabled = true
            }
            UploadState.CANCELLED -> {
                holder.statusView.text = context.resources.getString(R.string.upload_manager_cancelled)
                holder.statusView.setTextColor(context.resources.getColor(R.color.un_red))
                holder.progressBar.visibility = View.GONE
                holder.cancelButton.visibility = View.VISIBLE
                holder.cancelButton.setImageResource(R.drawable.ic_upload_cancel)
                holder.cancelButton.isEnabled = true
            }
            UploadState.CANCELLING -> {
                holder.statusView.text = context.resources.getString(R.string.upload_manager_cancelling)
                holder.statusView.setTextColor(context.resources.getColor(R.color.un_white))
                holder.progressBar.visibility = View.GONE
                // CANCELLING and RETRYING hide and disable the button, so the row offers no action
                // in these states.
                holder.cancelButton.visibility = View.GONE
                holder.cancelButton.isEnabled = false
            }
            UploadState.RETRYING -> {
                holder.statusView.text = context.resources.getString(R.string.upload_manager_retrying)
                holder.statusView.setTextColor(context.resources.getColor(R.color.un_white))
                holder.progressBar.visibility = View.VISIBLE
                holder.progressBar.isIndeterminate = true
                holder.cancelButton.visibility = View.GONE
                holder.cancelButton.isEnabled = false
            }
        }

        // The row and button listeners are rebuilt on every bind, so they capture the item now in
        // this row rather than one from the holder's earlier use.
        holder.clickListener = UploadItemClickListener(this, item, context)

        //Cancel Button
        holder.cancelButton.setOnClickListener(UploadActionClickListener(this, item, context))
    }

    /**
     * A Handler built without a looper uses the creating thread's looper, so the adapter must be
     * created on a looper thread, and posted work runs on that thread.
     */
    internal val cancelHandler = Handler()
    private val retryHandler = Handler()
    internal val delayMs = 500L

    /**
     * Writes RETRYING to the stored record first, then logs, redraws and clears the cancelled
     * flag. Only after that does it schedule CancelUploadServiceRunnable, so the flag is already
     * false when that runs delayMs (500 ms) later.
     */
    internal fun retry(item: UploadsItemViewModel) {
        // The record is looked up by the view model's id, so item.id must match a stored record.
        RecordedContent.findById(item.id).updateModel {
            it.uploadState = UploadState.RETRYING
        }

        analytics.trackWithSource("RetryUpload", "UploadsDialog",
                mapOf("UploadState" to item.uploadState.name))

        // Refresh the list so the new upload state is shown
        notifyDataSetChanged()

        // Mark the upload as no longer cancelled
        CancelledUploadRegistry.CancelledUploads.put(item.id, false)

        // Run the retry after a short delay
        retryHandler.postDelayed(CancelUploadServiceRunnable(item), delayMs)
    }
}
