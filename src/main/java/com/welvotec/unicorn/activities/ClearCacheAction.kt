package com.welvotec.unicorn.activities

import com.welvotec.unicorn.storage.Storage
import io.reactivex.functions.Action

/**
 * Deletes every file the app keeps.
 */
class ClearCacheAction(private val owner: ClearCacheConfirmListener) : Action {
    override fun run() {
        // Deletes files, so this should run off the main thread.
        Storage.CAPTURED_MEDIA.clear()
    }
}
