/*
 * Replaces the stored item list of a post's stats with freshly built items and returns a copy
 * taken from Realm.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.PostStatItem
import com.welvotec.unicorn.dal.models.PostStats
import com.welvotec.unicorn.dal.models.copyFromRealm
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.dal.models.executeInRealm
import io.reactivex.functions.Function

internal class PostStatsRealmWriter(val postId: String) : Function<List<PostStatItem>, PostStats> {
    override fun apply(stats: List<PostStatItem>): PostStats {
        // Gets the stored stats for postId and creates a record if none exists.
        val postStatsList = PostStats.dataSource.getOrCreate(postId)
        postStatsList.executeInRealm {
            // Clearing first drops items that are missing from the new list, and insertOrUpdate
            // stores the items before they are linked.
            realm, postStats -> postStats.items.clear()
            realm.insertOrUpdate(stats)
            postStats.items.addAll(stats)
        }
        return postStatsList.copyFromRealm()
    }
}
