package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.storage.Storage
import io.reactivex.functions.Action

internal object StorageClearAction : Action {
    override fun run() {
        // Clears all of Storage.instance, not one entry.
        Storage.instance.clear();
    }

}
