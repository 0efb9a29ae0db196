package com.welvotec.unicorn.utils

import android.net.Uri
import android.support.v4.content.FileProvider
import com.welvotec.unicorn.AppRegistry
import java.io.File

/**
 * Shares the app's files (camera captures, exported GIFs) with other apps as content URIs.
 */
class GenericFileProvider : FileProvider() {

    companion object {
        const val authority = "com.welvotec.unicorn.fileprovider"

        fun outputUri() = cameraUri()

        /**
         * The file a camera app writes a photo capture to; the same URI is read back afterwards.
         */
        fun cameraUri(): Uri {
            val context = AppRegistry.getInstance().context
            // Every call returns the same file, so a new capture overwrites the last one.
            val file = File(File(context.cacheDir, "camera"), "capture.jpg")
            // The folder is created before the URI is handed out, so the camera app has somewhere
            // to write.
            file.parentFile.mkdirs()
            return FileProvider.getUriForFile(context, authority, file)
        }
    }
}
