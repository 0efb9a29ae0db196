/*
 * Extends ModelRepository with a data source passed in once at construction and kept for its
 * lifetime.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource

open class DataSourceModelFactory<T, D>(open val clazz: Class<T>, override val dataSource: D) : ModelRepository<T>(clazz) where T : Model<T>, D : ModelDataSource<T>
