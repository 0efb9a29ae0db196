/*
 * Maps a Comment result to its size, and count gives the same number to callers outside a stream.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Comment
import io.reactivex.functions.Function

object ResultCountMapper : Function<io.realm.RealmResults<Comment>, Int> {

    override fun apply(results: io.realm.RealmResults<Comment>) = count(results)

    fun count(results: io.realm.RealmResults<Comment>) = results.size
}
