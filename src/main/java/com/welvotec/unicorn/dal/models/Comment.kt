/*
 * Defines a Realm-stored comment whose companion object builds one CommentDataSource that every
 * instance returns as its dataSource. The init block gives each field a default, so a newly built
 * object holds no null value before data is filled in.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.CommentDataSource
import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Comment : RealmObject(), Model<Comment> {

    override val dataSource: ModelDataSource<Comment>
        get() = Companion.dataSource

    companion object : DataSourceModelFactory<Comment, CommentDataSource>(Comment::class.java, CommentDataSource())

    /**
     * The Realm primary key; it is the only field here marked for Gson, under the key id.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    var id: String

    var postId: String

    var message: String ///< Content

    var status: String

    var createdAt: Date

    var author: User?

    final override var lastServerSync: Date? ///< Last date synced from the server.

    init {

        this.id = ""
        message = ""
        postId = ""
        createdAt = Date()
        // Author starts as an empty User rather than null.
        author = User()
        this.status = ""
        lastServerSync = Date() ///< Since this was created here, assume since it's new.
    }

    override val primaryId: String
        get() = id
}
