/*
 * Downloads the file at a pair's URL into exported media storage and returns its absolute path.
 * The file is named from the pair's number plus .mp4, and both streams close even if copying
 * fails.
 */
package com.welvotec.unicorn.utils

import com.welvotec.unicorn.storage.Storage
import io.reactivex.functions.Function
import java.io.FileOutputStream
import java.net.URL

internal object MediaDownloader : Function<Pair<String, Long>, String> {

    override fun apply(it: Pair<String, Long>): String {
        val url = URL(it.first)
        val connection = url.openStream()
        val timestamp = it.second
        // File name is based on the timestamp
        val file = Storage.EXPORTED_MEDIA.getFile("$timestamp.mp4")

        connection.use { input ->
            FileOutputStream(file).use { input.copyTo(it) }
        }

        return file.absolutePath
    }
}
