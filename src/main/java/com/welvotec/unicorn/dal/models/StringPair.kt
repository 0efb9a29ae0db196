package com.welvotec.unicorn.dal.models

import io.realm.RealmObject

/**
 * A nullable pair stored as a Realm object; either value may stay null.
 */
@Suppress("PropertyName")
open class StringPair : RealmObject() {

    @JvmName("firstOf")
    fun setFirst(value: String?) {
        first = value
    }

    @JvmName("secondOf")
    fun setSecond(value: String?) {
        second = value
    }

    @JvmName("firstOf")
    fun getFirst(): String? = first

    @JvmName("secondOf")
    fun getSecond(): String? = second

    var first: String? = null
    var second: String? = null
}
