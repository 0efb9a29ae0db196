package com.welvotec.unicorn.storage

import com.welvotec.unicorn.utils.StorageHelper
import java.io.File

/**
 * Named folders the app keeps its media files in.
 */
enum class Storage(private val directoryName: String, private val storageType: StorageType) {
    CAPTURED_MEDIA("captured_media", StorageType.INTERNAL),
    EXPORTED_MEDIA("exported_media", StorageType.EXTERNAL_FALLBACK_ON_INTERNAL);

    /**
     * Looked up again on every access, not cached. The !! throws if StorageHelper returns null.
     */
    private val directory: File
        get() = StorageHelper.getDirectory(directoryName, storageType)!!

    fun getFile(name: String): File = File(directory, name)

    /**
     * A file inside the sub folder [folder] (for example one recording's id), made if missing.
     */
    fun getFile(folder: String, name: String): File = File(File(directory, folder).apply { mkdirs() }, name)

    /**
     * Deletes every file in this folder.
     */
    fun clear() {
        // listFiles returns null when the folder can't be listed. Then nothing is deleted, and the
        // folder itself always stays.
        directory.listFiles()?.forEach { it.deleteRecursively() }
    }
}
