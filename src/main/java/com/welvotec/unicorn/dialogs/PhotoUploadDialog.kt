/*
 * Dialog fragment that lets the user pick camera or gallery as the photo source. It is built
 * around a handler, which showPhotoUploadDialog makes the host activity. The camera and gallery
 * texts in the inflated layout get option listeners that hold this fragment. The handler receives
 * the intent and method that reach select. A cancel button with a no-op listener closes the
 * dialog.
 */
package com.welvotec.unicorn.dialogs

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import kotlin.properties.Delegates

class PhotoUploadDialog : DialogFragment() {
    companion object {
        fun newInstance(handler: PhotoSelectMethodHandler): PhotoUploadDialog {
            return PhotoUploadDialog().apply {
                this.handler = handler
            }
        }

        /**
         * Shows the dialog for an activity that handles the pick; the activity asks for the
         * permissions the picked method needs once it is chosen.
         */
        fun <T> showPhotoUploadDialog(activity: T, hasCameraPermission: Boolean, hasStoragePermission: Boolean)
                where T : FragmentActivity, T : PhotoSelectMethodHandler {
            // Shown through the activity's support fragment manager under a fixed tag.
            newInstance(activity).show(activity.supportFragmentManager, "photo_upload_dialog")
        }
    }

    /**
     * Tells the handler which source the user picked.
     */
    enum class PhotoSelectMethod {
        CAMERA, GALLERY
    }

    /**
     * The delegate throws IllegalStateException if read before it is assigned. Only newInstance
     * sets it, and it is not stored in the fragment arguments.
     */
    var handler: PhotoSelectMethodHandler by Delegates.notNull<PhotoSelectMethodHandler>()

    fun select(intent: Intent, method: PhotoSelectMethod) = handler.onMethodSelected(intent, method)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Fails with a NullPointerException if the fragment is not attached to an activity.
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity!!)
        builder.setView(configureView())
        builder.setNegativeButton(R.string.dialog_cancel, NoOpClickListener)

        return builder.create()
    }

    /**
     * Inflated without a parent because the AlertDialog supplies the container through setView.
     */
    private fun configureView(): View = activity!!.layoutInflater.inflate(R.layout.dialog_photo_upload, null).apply {
        val toolbar = findViewById<Toolbar>(ViewIds.unicorn_toolbar)
        toolbar.setTitle(this@PhotoUploadDialog.resources.getString(R.string.photo_upload_dialog_title))
        findViewById<TextView>(ViewIds.camera_text).setOnClickListener(CameraOptionListener(this@PhotoUploadDialog))
        findViewById<TextView>(ViewIds.gallery_text).setOnClickListener(GalleryOptionListener(this@PhotoUploadDialog))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the host activity when the dialog is shown through showPhotoUploadDialog.
     */
    interface PhotoSelectMethodHandler {
        fun onMethodSelected(intent: Intent, method: PhotoSelectMethod)
    }
}
