package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import io.realm.RealmModel
import java.util.Date

/**
 * Self-typed so a model's data source is typed to the model itself.
 */
interface Model<T : Model<T>> : RealmModel {
    val primaryId: String
    val dataSource: ModelDataSource<T>
    var lastServerSync: Date?

    /**
     * executeInRealm with a block taking the model alone, as updateModel.
     */
    @Suppress("UNCHECKED_CAST")
    fun executeInRealm(block: (T) -> Unit) = dataSource.save(this as T, block)
}
