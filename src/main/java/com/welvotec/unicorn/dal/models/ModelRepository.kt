/*
 * Gives a model's companion shared lookups and builders that all forward to dataSource, which a
 * subclass must override; otherwise the first access throws IllegalAccessException.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.network.responses.ApiResponseMarker
import com.welvotec.unicorn.network.responses.DataResponse
import io.realm.RealmQuery
import io.realm.RealmResults

/**
 * Model generics used for building repositories
 */
open class ModelRepository <T: Model<T>>(private val clazz: Class<T>) {
    open val dataSource: ModelDataSource<T> by lazy { throw IllegalAccessException("Must override data source constructor") }

    /**
     * Both builders hand the response on unchanged, one for a DataResponse and one for any
     * ApiResponseMarker.
     */
    open fun fromDataResponse(response: DataResponse): T {
        return dataSource.build(response)
    }

    open fun fromResponse(response: ApiResponseMarker): T {
        return dataSource.build(response)
    }

    open fun fromData(data: DataResponse): T {
        return dataSource.buildAndSave(data)
    }

    open fun findById(id: String): T {
        return dataSource.getOrCreate(id)
    }

    open fun queryAll(): RealmQuery<T> {
        return dataSource.where()
    }

    open fun queryAllSorted(): RealmResults<T> {
        return dataSource.findAllSync()
    }

    open fun queryAllLive(): RealmResults<T> {
        return dataSource.findAll()
    }

    open fun queryById(id: String): RealmResults<T> {
        return dataSource.findAllById(id)
    }

    /**
     * Nullable lookup; existingOrEmpty falls back to clazz.newInstance(), which needs a public
     * no-argument constructor and yields a plain new object.
     */
    open fun getById(id: String): T? {
        return dataSource.findById(id)
    }

    /**
     * The stored model with this id, or a new unsaved one.
     */
    fun existingOrEmpty(id: String): T = getById(id) ?: clazz.newInstance()
}
