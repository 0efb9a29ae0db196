/*
 * Exposes the inbox id; the name and privacy flag are readable only inside the class.
 */
package com.welvotec.unicorn.events

class InboxEvent(val inboxId: String, private val inboxName: String, private val isPrivate: Boolean)
