package com.welvotec.unicorn.enums

/**
 * Stored by ordinal, so new constants go at the end.
 */
enum class UploadState {
    /**
     * Ordinals run from 0 for NOT_STARTED to 9 for ABANDONED; reordering changes stored states.
     */
    NOT_STARTED,
    PROCESSING,
    STARTED,
    RETRYING,
    CANCELLING,
    CANCELLED,
    ERROR,
    SUCCESS,
    DELETED,
    ABANDONED
}
