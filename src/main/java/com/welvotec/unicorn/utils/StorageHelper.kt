package com.welvotec.unicorn.utils

import android.os.Environment
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.storage.StorageType
import java.io.File

object StorageHelper {
    private val logger by lazy { Logger.getInstance() }

    /**
     * Lazy initialization of the external storage path.
     */
    private val externalStoragePath by lazy { Environment.getExternalStorageDirectory().absolutePath }
    /**
     * Lazy initialization of the internal storage path.
     */
    private val internalStoragePath by lazy { AppRegistry.instance.context.filesDir.absolutePath }
    /**
     * Get the directory with the given name in the storage of the given type, creating it if needed
     * @param directoryName path relative to the storage base path
     * @param storageType type of storage requested
     * @return the directory, or null if it could not be created
     */
    fun getDirectory(directoryName: String, storageType: StorageType): File? {
        val directory = File(resolvePath(directoryName, storageType))
        logger.debug("getDirectory name=$directoryName type=$storageType directory=$directory")

        // An existing directory skips creation. If creating it fails under the fallback type, it
        // retries once as INTERNAL, which returns null if that fails as well.
        if (!directory.exists() && !directory.mkdirs()) {
            return if (storageType === StorageType.EXTERNAL_FALLBACK_ON_INTERNAL) {
                // fallback on internal storage
                getDirectory(directoryName, StorageType.INTERNAL)
            } else {
                null
            }
        }
        // Passing true for ownerOnly limits each permission to the owner. A failed call only skips
        // its log line, and the directory is still returned.
        if (directory.setExecutable(true, true)) {
            logger.info("folder is executable")
        }
        if (directory.setReadable(true, true)) {
            logger.info("folder is readable")
        }
        if (directory.setWritable(true, true)) {
            logger.info("folder is writable")
        }

        return directory
    }

    private fun resolvePath(directoryName: String, storageType: StorageType): String {
        return when (storageType) {
            StorageType.INTERNAL -> internalStoragePath + File.separator + directoryName
            // Both external types resolve to the same path. They differ only in the fallback
            // above.
            StorageType.EXTERNAL, StorageType.EXTERNAL_FALLBACK_ON_INTERNAL -> externalStoragePath + File.separator + directoryName
        }
    }
}
