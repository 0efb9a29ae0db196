/*
 * Handles each export that finishes: asks the media scanner to index the new file, then adds one
 * to the dialog's shared exportCount and, while the dialog is still attached, shows progress as
 * exported count over the thread's post count.
 */
package com.welvotec.unicorn.dialogs

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import io.reactivex.functions.Consumer
import java.io.File

class ExportSuccessConsumer(private val exportListener: ExportClickListener): Consumer<String> {
    override fun accept(filePath: String?) {
        AppRegistry.instance.context.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(File(filePath))
            )
        )
        // This is counted before the isAdded check, so exports that finish after the dialog leaves
        // still add to the total.
        exportListener.dialog.exportCount++
        if(exportListener.dialog.isAdded) {
            exportListener.view.findViewById<TextView>(ViewIds.status_text).text =
                    exportListener.dialog.getString(
                        R.string.dialog_share_exported_format,
                        exportListener.dialog.exportCount,
                        exportListener.dialog.model.getPostCount()
                    )
        }
    }

}
