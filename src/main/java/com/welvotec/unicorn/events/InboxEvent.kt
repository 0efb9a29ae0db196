package com.welvotec.unicorn.events

/**
 * Only inboxId is readable by receivers.
 */
class InboxEvent(val inboxId: String, private val inboxName: String, private val active: Boolean) {
    @JvmName("inboxIdValue")
    fun getInboxId() = inboxId

    companion object {
        operator fun invoke(id: String, title: String, isPrivate: Boolean) = InboxEvent(id, title, isPrivate)
    }
}
