/*
 * Stores recorded content through the shared model data source and adds upload housekeeping around
 * it. Two methods call the network for a record's post: one reads its upload status, and the other
 * writes refreshed image and video URLs into the matching UploadInfo. New records are created with
 * only an id and a fixed template. The cleanup methods run in realmAsync and select records by
 * upload state inside one write transaction. They release each record's resources, delete the
 * records, and pass any error through onError to the logger.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.Template
import com.welvotec.unicorn.dal.models.UploadInfo
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.transactions.WriteTransaction
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.realmAsync

internal class RecordedContentDataSource : ModelDataSource<RecordedContent>(RecordedContent::class.java) {

    /**
     * A record without a postId fails here with a null-pointer exception before any request is
     * made.
     */
    fun checkUploadStatus(model: RecordedContent): Boolean {
        val response = Network.createPost(model.postId!!).uploadStatus.getUploadStatus()
        return response.status
    }

    fun updateUploadInfo(model: RecordedContent) {
        val response = Network.createPost(model.postId!!).uploadUrls.refreshUploadUrls()
        // The refreshed URLs are stored on the UploadInfo whose id matches the content's own id,
        // not its postId.
        UploadInfo.findById(model.id).updateModel {
            it.imageUrl = response.image
            it.videoUrl = response.video
        }
    }

    override fun makeWithId(id: String) {
        val recordedContent = RecordedContent()
        recordedContent.primaryId = id
        recordedContent.template = Template.findById("TT:1")
        save(recordedContent)
    }

    fun cleanUp() {
        realmAsync {
            await {
                WriteTransaction.execute { realm ->
                    // deleted records
                    with(realm.where(RecordedContent::class.java)) {
                        // Upload states are matched by enum ordinal, so reordering UploadState
                        // would change which records each query selects.
                        equalTo("_uploadState", UploadState.DELETED.ordinal)
                        val results = findAll()
                        results.forEach {
                            it.releaseResources()

                            // Realm does not delete linked objects along with their owner, so the
                            // asset and upload info are removed explicitly before the records
                            // themselves.
                            it.asset?.deleteFromRealm()
                            it.uploadInfo?.deleteFromRealm()
                        }
                        results.deleteAllFromRealm()
                    }
                    // stuck "in process" records
                    with(realm.where(RecordedContent::class.java)) {
                        equalTo("_uploadState", UploadState.PROCESSING.ordinal)
                        and()
                        // Only records that have both no title and an empty threadId count as
                        // stuck; a record with either value set is kept.
                        isNull("title") // marker to indicate very incomplete record
                        and()
                        isEmpty("threadId")
                        val incompleteProcessingResults = findAll()
                        incompleteProcessingResults.forEach {
                            it.releaseResources()

                            it.asset?.deleteFromRealm()
                            it.uploadInfo?.deleteFromRealm()
                        }
                        incompleteProcessingResults.deleteAllFromRealm()
                    }
                    // abandoned content
                    with(realm.where(RecordedContent::class.java)) {
                        equalTo("_uploadState", UploadState.ABANDONED.ordinal)
                        val abandonedSessions = findAll()
                        abandonedSessions.forEach {
                            it.releaseResources()
                        }
                        abandonedSessions.deleteAllFromRealm()
                    }
                }
            }
        }.onError {
            Logger.getInstance().error("error cleaning up all recorded content: " + it)
            it.printStackTrace()
        }
    }

    fun cleanUploadedContents() {
        realmAsync {
            await {
                WriteTransaction.execute { realm ->
                    // uploaded records
                    with(realm.where(RecordedContent::class.java)) {
                        // This is the same release-and-delete sequence used for deleted records,
                        // applied here to content that finished uploading.
                        equalTo("_uploadState", UploadState.SUCCESS.ordinal)
                        val results = findAll()
                        results.forEach {
                            it.releaseResources()

                            it.asset?.deleteFromRealm()
                            it.uploadInfo?.deleteFromRealm()
                        }
                        results.deleteAllFromRealm()
                    }
                }
            }
        }.onError {
            Logger.getInstance().error("error cleaning up all uploaded contents: " + it)
            it.printStackTrace()
        }
    }

}
