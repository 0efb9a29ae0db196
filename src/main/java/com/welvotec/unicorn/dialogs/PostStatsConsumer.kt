/*
 * Each PostStats value this consumer receives goes straight to its adapter's updatePostStats, with
 * no filtering or transformation.
 */
package com.welvotec.unicorn.dialogs

import com.welvotec.unicorn.adapters.PostStatsAdapter
import com.welvotec.unicorn.dal.models.PostStats
import io.reactivex.functions.Consumer

class PostStatsConsumer(private val adapter: PostStatsAdapter) : Consumer<PostStats> {
    override fun accept(t: PostStats) {
        adapter.updatePostStats(t)
    }
}
