package com.welvotec.unicorn.events

/**
 * Posted when a push notification arrives, with its type.
 */
class PushNotificationEvent(val type: PushNotificationEventType)
