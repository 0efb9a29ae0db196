package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.DataSource
import io.realm.wa

/**
 * Self-typed so a model's data source is typed to the model itself.
 */
interface Model<T : Model<T>> : wa {
    val primaryId: String
    val dataSource: DataSource<T>
}
