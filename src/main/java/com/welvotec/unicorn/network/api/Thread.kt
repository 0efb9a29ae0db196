package com.welvotec.unicorn.network.api

import com.welvotec.unicorn.dal.models.Thread as ThreadModel
import com.welvotec.unicorn.network.ApiCall
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.ThreadResponse
import com.welvotec.unicorn.storage.Storage
import java.io.File
import java.net.URL

class Thread(private val id: String) {

    class ShareableLink(private val threadId: String, val publicUrl: String, val name: String?, val filePath: String?)

    fun get(): ThreadResponse {
        val call = Network.client.agent.getThreadById(id)
        /**
         * ApiCall.execute may return null, and the !! turns that into a NullPointerException
         * instead of a null ThreadResponse.
         */
        return ApiCall.execute(call)!!
    }

    fun post(params: Map<String, Any>): PostApi {
        return PostApi(params).apply { setThreadId(this@Thread.id) }
    }

    fun getShareableLink(name: String? = null): ShareableLink {
        val call = Network.client.agent.getShareableLink(id)
        val data = ApiCall.execute(call)!!
        val shareable = data.data

        // The cache file name comes from id.hashCode(), so two thread ids with the same hash share
        // one cached gif.
        val file: File = Storage.CAPTURED_MEDIA.getFile("${id.hashCode()}.gif")

        // Reuse the cached gif if present, otherwise download the first post's video into the cache file
        val filePath: String?
        if (file.exists()) {
            filePath = file.absolutePath
        } else {
            val thread = ThreadModel.findById(id)
            // A thread with no posts yet, or a missing video URL, leaves filePath null.
            filePath = thread.posts.firstOrNull()
                    ?.videoUrl?.also {
                        // The download runs on the calling thread and writes straight into the
                        // cache file; a failed copy removes the partial file before rethrowing.
                        try {
                            URL(it).openStream().use { input ->
                                file.outputStream().use { output ->
                                    input.copyTo(output)
                                }
                            }
                        } catch (e: Exception) {
                            file.delete()
                            throw e
                        }
                    }
                    ?.let {
                        // Only reached when a video URL existed and its download finished without
                        // throwing.
                        file.absolutePath
                    }
        }

        return ShareableLink(id, shareable.publicUrl, name, filePath)
    }
}
