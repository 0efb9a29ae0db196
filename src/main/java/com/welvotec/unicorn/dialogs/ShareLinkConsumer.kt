/*
 * Turns a fetched shareable link into a system share sheet. The text is the thread name followed
 * by the public URL, and any file path is attached through the FileProvider with read access
 * granted. After that, the share dialog is dismissed.
 */
package com.welvotec.unicorn.dialogs

import android.content.Intent
import android.support.v4.content.FileProvider
import com.welvotec.unicorn.R
import com.welvotec.unicorn.network.api.Thread
import com.welvotec.unicorn.utils.GenericFileProvider
import io.reactivex.functions.Consumer
import java.io.File

class ShareLinkConsumer(private val listener: ShareButtonListener): Consumer<Thread.ShareableLink> {
    override fun accept(thread: Thread.ShareableLink) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        // If the name is null, the !! throws here, before any share sheet opens.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "${thread.name!!} ${thread.publicUrl}")
        if(thread.filePath != null) {
            val fileUri = FileProvider.getUriForFile(listener.dialog.context!!, GenericFileProvider.authority, File(thread.filePath))
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // The type is set to image/gif even when only text is sent.
        shareIntent.type = "image/gif"
        val shareSheetTitle = listener.dialog.getString(R.string.shareable_link_sheet_title)
        with(listener.dialog) { startActivity(Intent.createChooser(shareIntent, shareSheetTitle)) }
        listener.dialog.dismiss()
    }
}
