package com.welvotec.unicorn.dal.models

import io.realm.RealmObject

/**
 * A nullable pair stored as a Realm object; either value may stay null.
 */
@Suppress("PropertyName")
open class StringPair : RealmObject() {

    fun setFirst(value: String?) {
        first = value
    }

    fun setSecond(value: String?) {
        second = value
    }

    fun getFirst(): String? = first

    fun getSecond(): String? = second

    private var first: String? = null
    private var second: String? = null
}
