package com.welvotec.unicorn.dal.models

import io.realm.RealmModel

/**
 * A generic interface to ensure every entity has a method for cleaning its data.
 */
interface RealmEntity : RealmModel {
    /**
     * Implementers reset their own stored fields here.
     */
    fun clear()
}
