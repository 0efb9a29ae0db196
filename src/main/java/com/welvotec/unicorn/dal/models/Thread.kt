/*
 * Thread is a Realm-stored record with an author, an ordered list of posts, and creation, update
 * and sync timestamps. Instance methods go through the data source. addContacts casts it to
 * ThreadDataSource before setting contacts. export gathers the posts' video URLs and hands them to
 * ExportUtils, which returns an Observable of strings. The companion passes a ThreadDataSource to
 * DataSourceModelFactory and forwards its upload and reminder calls to the remote operations on
 * dataSource.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.ThreadDataSource
import com.welvotec.unicorn.network.responses.UploadInfoResponse
import com.welvotec.unicorn.utils.ExportUtils
import io.reactivex.Observable
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required
import java.util.Date

@Suppress("unused", "MemberVisibilityCanBePrivate")
open class Thread : RealmObject(), Model<Thread> {

    override val primaryId: String
        get() = id

    override val dataSource: ModelDataSource<Thread>
        get() = Companion.dataSource

    @PrimaryKey
    @Required
    open var id: String = ""

    open var title: String = ""

    fun addContacts (contacts: List<Contact>) {
        (dataSource as ThreadDataSource).setContacts(this, contacts)
    }

    open var author: User? = User()

    open var createdAt: Date = Date()

    open var lastServerSyncAt: Date = Date()

    fun export(): Observable<String> {
        // The list holds each post's videoUrl in the order of posts, so a thread with no posts
        // passes an empty list.
        val postIds = posts.map { it.videoUrl }
        return ExportUtils.downloadVideos(postIds)
    }

    fun discard() {
        // Nothing was written for an unsaved thread, so there is nothing to remove.
    }

    open var posts: RealmList<Post> = RealmList()

    open var updatedAt: Date = Date()

    open var durationLimit: Int = 90

    open var isBlind: Boolean = false

    open var canReply: Boolean = false

    override var lastServerSync: Date? = Date()

    companion object : DataSourceModelFactory<Thread, ThreadDataSource>(Thread::class.java, ThreadDataSource()) {
        fun uploadRecording(recordedContentId: String, postSessionId: String, contentKeys: MutableList<String>): UploadInfoResponse? {
            // Whatever the remote call returns is passed straight back, including null.
            return dataSource.remoteCreateWithContent(recordedContentId, postSessionId, contentKeys)
        }

        fun remind(recordedContentId: String) {
            dataSource.remoteCreate(recordedContentId)
        }
    }
}
