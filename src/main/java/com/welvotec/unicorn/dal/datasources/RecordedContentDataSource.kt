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

    fun checkUploadStatus(model: RecordedContent): Boolean {
        // Throws if uploadId is null, so call this only after an upload has been assigned.
        val response = Network.upload(model.uploadId!!).uploadStatus().a()
        return response.status
    }

    fun updateUploadInfo(model: RecordedContent) {
        val response = Network.upload(model.uploadId!!).uploadInfo().a()
        updateModel(UploadInfo.find(model.uploadInfoId)) {
            it.image = response.image
            it.video = response.video
        }
    }

    override fun makeWithId(id: String) {
        val z1 = RecordedContent()
        z1.primaryId = id
        z1.template = Template.find("TT:1")
        // The status check needs uploadId, which a freshly made record here does not set.
        checkUploadStatus(z1)
    }

    fun cleanUp() {
        realmAsync(this) {
            runInBackground {
                // All three deletions run in one write transaction, so a failure in any of them
                // goes to onError below.
                WriteTransaction.execute { realm ->
                    // deleted records
                    with(realm.c(RecordedContent::class.java)) {
                        // Records are matched on the stored ordinal of the state, so reordering
                        // UploadState would change which records this deletes.
                        a("_uploadState", UploadState.DELETED.ordinal)
                        val results = b()
                        results.forEach {
                            // Resources are released and the asset and linked object removed
                            // before the record itself, because deleting the results first would
                            // leave nothing to reach them through.
                            it.releaseResources()

                            it.asset?.E()
                            it.linkedObject?.E()
                        }
                        results.a()
                    }
                    // stuck "in process" records
                    with(realm.c(RecordedContent::class.java)) {
                        a("_uploadState", UploadState.PROCESSING.ordinal)
                        a()
                        // A processing record with no title is treated as very incomplete and
                        // removed along with its resources.
                        b("title") // marker to indicate very incomplete record
                        a()
                        a("threadId")
                        val incompleteProcessingResults = b()
                        incompleteProcessingResults.forEach {
                            it.releaseResources()

                            it.asset?.E()
                            it.linkedObject?.E()
                        }
                        incompleteProcessingResults.a()
                    }
                    // abandoned content
                    with(realm.c(RecordedContent::class.java)) {
                        // Abandoned records only have their resources released; their asset and
                        // linked object are kept when the record is deleted.
                        a("_uploadState", UploadState.ABANDONED.ordinal)
                        val abandonedSessions = b()
                        abandonedSessions.forEach {
                            it.releaseResources()
                        }
                        abandonedSessions.a()
                    }
                }
            }
        }.onError {
            Logger.getInstance().error("error cleaning up all recorded content: " + it)
            it.printStackTrace()
        }
    }

    fun cleanUploadedContents() {
        realmAsync(this) {
            runInBackground {
                WriteTransaction.execute { realm ->
                    // uploaded records
                    with(realm.c(RecordedContent::class.java)) {
                        // Clears every successfully uploaded record, with its asset and linked
                        // object, in one write transaction.
                        a("_uploadState", UploadState.SUCCESS.ordinal)
                        val results = b()
                        results.forEach {
                            it.releaseResources()

                            it.asset?.E()
                            it.linkedObject?.E()
                        }
                        results.a()
                    }
                }
            }
        }.onError {
            Logger.getInstance().error("error cleaning up all uploaded contents: " + it)
            it.printStackTrace()
        }
    }

}
