package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.storage.Storage
import io.reactivex.functions.Action

internal object StorageClearAction : Action {
    override fun run() {
        // Clears all of Storage.CAPTURED_MEDIA, not one entry.
        Storage.CAPTURED_MEDIA.clear();
    }

}
