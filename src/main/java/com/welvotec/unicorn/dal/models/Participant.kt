/*
 * Realm-stored record tying a user to a thread, keyed by the thread and the contact's account. The
 * companion builds participants from a contact, and its dataSource getter makes a new
 * ParticipantDataSource on each read.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.ParticipantDataSource

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

@Suppress("PropertyName")
open class Participant : RealmObject(), Model<Participant> {

    @PrimaryKey
    open var id: String = ""

    open var user: User? = null

    open var hasContributed: Boolean = false

    open var recipientId: String = ""

    override var lastServerSync: Date? = Date()

    override val primaryId: String
        get() = id

    override val dataSource: ModelDataSource<Participant>
        get() = Companion.dataSource

    companion object Companion : ModelRepository<Participant>(Participant::class.java) {

        override val dataSource: ModelDataSource<Participant>
            get() = ParticipantDataSource()

        fun create(thread: Thread, contact: Contact): Participant {
            val participant = Participant()
            // Joining thread id and account id gives one key per contact per thread, e.g. thread
            // "t1" and account "a9" give "t1:a9".
            participant.id = "${thread.id}:${contact.preferredAccountId}"
            participant.recipientId = contact.preferredAccountId
            // Throws a NullPointerException if the contact has no user.
            participant.user = contact.user!!
            participant.hasContributed = false
            return participant
        }
    }
}
