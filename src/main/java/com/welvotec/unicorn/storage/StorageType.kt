/*
 * Kinds of location that Storage passes to StorageHelper.getDirectory with each folder name.
 */
package com.welvotec.unicorn.storage

enum class StorageType {
    INTERNAL,
    EXTERNAL,
    EXTERNAL_FALLBACK_ON_INTERNAL
}
