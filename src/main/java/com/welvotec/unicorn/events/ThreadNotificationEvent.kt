/*
 * A mutable holder; reading type before it is assigned throws IllegalStateException.
 */
package com.welvotec.unicorn.events

import kotlin.properties.Delegates

class ThreadNotificationEvent {
    var threadName: String? = null
    var subject: String? = null
    var type by Delegates.notNull<PushNotificationEventType>()
}
