package com.welvotec.unicorn.enums

/**
 * Stored by ordinal, so new constants go at the end.
 */
enum class MediaAssetType {
    /**
     * UNKNOWN has ordinal 0, VIDEO 1, SEGMENTS 2; reordering changes what stored values mean.
     */
    UNKNOWN,
    VIDEO,
    SEGMENTS
}
