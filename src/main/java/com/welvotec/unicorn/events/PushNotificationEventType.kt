/*
 * Names the integer type codes that push notifications carry. fromCode looks a code up in a map
 * that is built lazily on first use from every constant's value. It returns UNKNOWN for any code
 * not present, so fromCode(12) gives UNKNOWN.
 */
package com.welvotec.unicorn.events

enum class PushNotificationEventType(val value: Int) {
    NEW_THREAD(0),
    THREAD_RESPONSE(1),
    LIKE_POST(2),
    ON_IT(3),
    WILL_FOLLOW_UP(4),
    REMIND(5),
    ADDED_TO_THREAD(6),
    POST_VIEWED(7),
    THREAD_MADE_PUBLIC(8),
    COMMENT(9),
    THREAD_NAME_CHANGE(10),
    POST_COMPLETED_PROCESSING(11),
    UNKNOWN(-1);

    companion object {
        val map: HashMap<Int, PushNotificationEventType> by lazy {
            val typeMap = HashMap<Int, PushNotificationEventType>()
            for (type in values()) {
                typeMap[type.value] = type
            }
            typeMap
        }

        fun fromCode(code: Int): PushNotificationEventType {
            return map[code] ?: UNKNOWN
        }
    }

}
