/*
 * Maps the integer codes of a post's upload and processing states to named constants. fromCode,
 * and valueOf(Int), look the code up in a map keyed by status and return UNKNOWN for any code
 * without a constant. For example, fromCode(127) gives READY and fromCode(8) gives UNKNOWN.
 */
package com.welvotec.unicorn.enums

enum class PostStatus(val status: Int) {
    UNKNOWN(Integer.MIN_VALUE),
    ERROR(-3),
    CANCELLED(-2),
    EXPIRED(-1),
    PENDING_UPLOAD(0),
    PARTIAL_UPLOAD(1),
    PARTIAL_POST_UPLOAD_PICTURE(2),
    PARTIAL_POST_UPLOAD_VIDEO(3),
    POST_UPLOAD_PROCESS_GIF(4),
    POST_UPLOAD_PROCESSING(5),
    POST_UPLOAD_PROCESSED_GIF(6),
    POST_UPLOAD_PROCESSED_STREAM(7),
    READY(127);

    val code: Int
        get() = status

    companion object{
        private val statusMap = PostStatus.values().associateBy { v -> v.status }
        fun fromCode(code: Int) : PostStatus{
            return statusMap[code] ?: PostStatus.UNKNOWN
        }

        fun valueOf(code: Int): PostStatus = fromCode(code)
    }
}
