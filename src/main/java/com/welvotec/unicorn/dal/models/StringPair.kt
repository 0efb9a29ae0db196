/*
 * Realm-stored pair of nullable strings, both null until set.
 */
package com.welvotec.unicorn.dal.models

import io.realm.RealmObject

@Suppress("PropertyName")
open class StringPair : RealmObject() {

    var first: String? = null
    var second: String? = null
}
