/*
 * Keeps an up-to-date list of uploadable recordings for the uploads screen. On creation it
 * subscribes to all stored records, newest first. Each time the query result changes, the records
 * are filtered, copied into row view models and emitted on the subject, which replays the latest
 * list to any new observer.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.datasources.RecordedContentDataSource
import com.welvotec.unicorn.dal.models.RecordedContent
import io.realm.Sort
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class UploadsViewModel
    : Disposable {
    private val disposables = CompositeDisposable()
    val uploadsSubject = BehaviorSubject.create<List<UploadsItemViewModel>>()

    init {
        // Subscribing at construction means the subject stays empty until the asynchronous query
        // first delivers.
        loadUploads()
    }

    fun clearRecords() {
        (RecordedContent.dataSource as RecordedContentDataSource).cleanUp()
    }

    override fun isDisposed(): Boolean =
            disposables.isDisposed

    // Drops the current subscriptions without marking the container as disposed
    override fun dispose() {
        disposables.clear()
    }

    private fun loadUploads() {
        disposables.add(RecordedContent.queryAll().apply {
            sort("createdAt", Sort.DESCENDING)
        }.findAllAsync().asFlowable().subscribe(::update))
    }

    private fun update(uploads: List<RecordedContent>) {
        // Only records that RecordedContent.isUploadable accepts are shown; if none pass, an empty
        // list is still emitted.
        val uploadables: List<UploadsItemViewModel> = uploads.filter { RecordedContent.isUploadable(it) }.map {
            com.welvotec.unicorn.viewmodels.UploadsItemViewModel(it.id, it.finalPhotoUri, it.photoUris,
                    it.title, it.uploadState, it.threadId, it.postId, it.uploadProgressPercent, it.createdAt)
        }
        uploadsSubject.onNext(uploadables)
    }
}
